/*
 * Request subclass that carries an Access together with an Agent, a Shelf and a Zoonkan, each
 * filled through a chained setter that returns this.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

public class AccessRequest extends Request
{
    private Access access;

    private Agent agent;

    private Shelf shelf;

    private Zoonkan zoonkan;

    /**
     * Private, so getInstance is the only way to build one; the context goes straight to the
     * Request constructor.
     */
    private AccessRequest(Context context) {
        super(context);
    }

    public static AccessRequest getInstance(Context context) {
        return new AccessRequest(context);
    }

    public AccessRequest setAccess(Access access) {
        this.access = access;
        return this;
    }

    public AccessRequest setAgent(Agent agent) {
        this.agent = agent;
        return this;
    }

    public AccessRequest setShelf(Shelf shelf) {
        this.shelf = shelf;
        return this;
    }

    public AccessRequest setZoonkan(Zoonkan zoonkan) {
        this.zoonkan = zoonkan;
        return this;
    }
}
