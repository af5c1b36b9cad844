/*
 * Bundles four lists in one result, so a single call can fill several lists at once. The access,
 * agent and shelf lists reuse element types from the RequestModels package, and the calmemex list
 * reuses Zoonkan.Data. The ok flag and message come from Response.
 */
package com.calmemex.android.API.Models;

import java.util.List;

/**
 * Envelope whose result groups the access, agent, shelf and calmemex lists in one object.
 */
public class Access extends Response {

    private Data result;

    public Data getResult() {
        return result;
    }

    /**
     * Nothing in this code assigns these lists, so each getter returns null until the object is
     * filled from a response.
     */
    public class Data {
        private List<com.calmemex.android.API.RequestModels.Access> access;
        private List<com.calmemex.android.API.RequestModels.Agent> agent;
        private List<com.calmemex.android.API.RequestModels.Shelf> shelf;
        private List<Zoonkan.Data> calmemex;

        public List<com.calmemex.android.API.RequestModels.Access> getAccess() {
            return access;
        }

        public List<com.calmemex.android.API.RequestModels.Agent> getAgent() {
            return agent;
        }

        public List<com.calmemex.android.API.RequestModels.Shelf> getShelf() {
            return shelf;
        }

        public List<Zoonkan.Data> getCalmemex() {
            return calmemex;
        }
    }
}
