/*
 * Builds a request body that carries the signed-in user's token; the token stays null when there
 * is no current user.
 */
package com.calmemex.android.api.model;

import com.calmemex.android.database.User;

public class TokenRequestModel extends BaseRequestModel {

    private String token;

    public static TokenRequestModel getInstance() {
        final TokenRequestModel tokenRequestModel = new TokenRequestModel();
        final User user = User.getCurrentUser();
        if (null != user) {
            tokenRequestModel.token = user.token;
        }

        return tokenRequestModel;
    }

}
