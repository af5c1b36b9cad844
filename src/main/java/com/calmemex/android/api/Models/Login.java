/*
 * Maps a login reply whose result bundles a token, a user id string, a User.Data user and an
 * agent. Data is static and its setters return this. A login result can therefore also be built in
 * code, e.g. new Data().setToken(t).setUserId(id).
 */
package com.calmemex.android.API.Models;

public class Login extends Response {
    private Data result;

    public Data getResult() {
        return result;
    }

    public static class Data {
        private com.calmemex.android.API.RequestModels.Agent agent;
        private String token;
        private User.Data user;
        /**
         * It is typed String, so it is kept as received with no numeric parsing.
         */
        private String userId;

        public com.calmemex.android.API.RequestModels.Agent getAgent() {
            return agent;
        }

        public String getToken() {
            return token;
        }

        public User.Data getUser() {
            return user;
        }

        public String getUserId() {
            return userId;
        }

        public Data setAgent(com.calmemex.android.API.RequestModels.Agent agent) {
            this.agent = agent;
            return this;
        }

        public Data setToken(String token) {
            this.token = token;
            return this;
        }

        public Data setUser(User.Data user) {
            this.user = user;
            return this;
        }

        public Data setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
