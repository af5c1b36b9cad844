/*
 * Parses the reply to the initial count request: one long counter per data kind, with the property
 * kinds nested in Property. getCount folds every counter into one int total.
 */
package com.calmemex.android.api.initial;

public class InitialCountResponseModel {
    private long note;
    private long shelf;
    private long contact;
    private long district;
    private long activity;

    private long calmemex;

    public static class Property {
        private long apartment;
        private long villa;
        private long house;
        private long land;
        private long office;
        private long comspace;
        private long estate;
        private long oldhouse;
        private long store;
        private long hotel;
        private long garden;
        private long livestock;
        private long aviculture;
        private long factory;
        private long workshop;
        private long niches;
    }

    /**
     * Must be present in the reply: getCount dereferences it without a null check, so a missing
     * property object throws NullPointerException.
     */
    private Property property;

    private long hashtag;
    private long unseen;
    private long agent;

    /**
     * Adds all nine top-level counters and all sixteen property counters. Each step widens to long
     * and casts back to int, so a total above Integer.MAX_VALUE wraps. For example, agent 3, note
     * 2, apartment 4 and every other counter 0 gives 9.
     */
    public int getCount() {
        int total = 0;
        total = (int) (total + agent);
        total = (int) (total + note);
        total = (int) (total + contact);
        total = (int) (total + district);
        total = (int) (total + hashtag);
        total = (int) (total + calmemex);
        total = (int) (total + shelf);
        total = (int) (total + activity);
        total = (int) (total + property.apartment);
        total = (int) (total + property.villa);
        total = (int) (total + property.house);
        total = (int) (total + property.land);
        total = (int) (total + property.office);
        total = (int) (total + property.comspace);
        total = (int) (total + property.estate);
        total = (int) (total + property.oldhouse);
        total = (int) (total + property.store);
        total = (int) (total + property.hotel);
        total = (int) (total + property.garden);
        total = (int) (total + property.livestock);
        total = (int) (total + property.aviculture);
        total = (int) (total + property.factory);
        total = (int) (total + property.workshop);
        total = (int) (total + property.niches);
        total = (int) (total + unseen);

        return total;
    }
}
