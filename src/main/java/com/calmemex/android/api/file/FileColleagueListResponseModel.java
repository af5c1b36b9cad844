/*
 * Turns a colleague file-list reply into local File entities for one owner user and property type.
 * getColleagueList reads the owner's server id and the property type from the echoed payload and
 * hands them to Content. Content resolves the owner, and if nobody in that owner's account is
 * logged in it drops the owner's cached files, districts and hashtags. It then converts each
 * entry: the current root user's entries are looked up locally, while other owners' entries are
 * converted and saved.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.District;
import com.calmemex.android.database.District_;
import com.calmemex.android.database.File;
import com.calmemex.android.database.File_;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.HashTag_;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;

import md.BaseEntity;


import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class FileColleagueListResponseModel extends BaseResponseModel {

    private Content content;
    /**
     * The FileListRequestModel that FileController.getColleagueFiles passed as payload, echoed
     * back with the reply. Its user id is the colleague id.
     */
    private FileListRequestModel payload;

    /**
     * Needs both content and payload to be present. The user id and property type come from the
     * payload, not from the reply content.
     */
    public List<File> getColleagueList() {
        return content.getColleagueList(getPayload().getUserId(), getPayload().getPropertyType());
    }

    public Content getContent() {
        return content;
    }

    public FileListRequestModel getPayload() {
        return payload;
    }

    public void setContent(final Content content) {
        this.content = content;
    }

    public static class Content {

        private List<Data> list;

        public List<File> getColleagueList(final String userId, final int propertyType) {
            final List<File> colleagueList = new ArrayList<>();
            // The locally stored user with this server id is tried first. When there is none, the
            // owner is taken from the files in the list.
            User parentUser = User.findByServerIdAndType(userId, UserType.USER);

            if (parentUser == null && list.size() > 0) {
                int index = 0;

                // Walks the entries until one has a file whose user converts to a non-null User.
                // For example, with entries [no file, file A], index 0 is skipped and A's user
                // becomes parentUser.
                do {
                    if (Data.getFile(list.get(index)) != null) {
                        parentUser = Data.getFile(list.get(index)).getUser().toUser(false);
                    }

                    index += 1;
                } while (parentUser == null && index < list.size());
            }

            if (parentUser != null) {
                boolean isLoggedIn = false;

                // The account counts as logged in if the owner is logged in. It also counts if the
                // root user of a non-top-level owner is logged in, or if any child of a top-level
                // owner is.
                if (parentUser.loggedIn) {
                    isLoggedIn = true;
                } else {
                    if (!parentUser.isTopLevel()) {
                        isLoggedIn = parentUser.getRootUser().loggedIn;
                    } else {
                        List<User> childList = User.findByParentId(parentUser.id);

                        for (final User child : childList) {
                            if (child.loggedIn) {
                                isLoggedIn = true;
                                break;
                            }
                        }
                    }
                }

                // Nobody of this user's account is logged in: drop its locally cached data
                if (!isLoggedIn) {
                    // Purges in this order: the owner's files of this property type with their
                    // relations, then all of its districts and hashtags whatever their type, and
                    // last its child users are deactivated.
                    final long parentUserId = parentUser.id;
                    final QueryBuilder<File> fileQueryBuilder = BaseEntity.query(File.class);

                    fileQueryBuilder.equal(File_.userId, parentUserId);
                    fileQueryBuilder.equal(File_.propertyType, propertyType);
                    File.removeWithRelations(fileQueryBuilder.build().find());

                    final long districtParentId = parentUser.id;
                    final QueryBuilder<District> districtQueryBuilder = BaseEntity.query(District.class);

                    districtQueryBuilder.equal(District_.userId, districtParentId);
                    districtQueryBuilder.build().remove();

                    final long hashTagParentId = parentUser.id;
                    final QueryBuilder<HashTag> hashTagQueryBuilder = BaseEntity.query(HashTag.class);

                    hashTagQueryBuilder.equal(HashTag_.userId, hashTagParentId);
                    hashTagQueryBuilder.build().remove();

                    User.deactivateByParentId(parentUser.id);
                }
            }

            // Entries without a file are skipped. For the current root user, the local file with
            // the same server id and property type is used and dropped if none exists. Otherwise
            // the entry is converted with parentUser as owner, which can still be null here.
            for (final Data data : list) {
                File colleagueFile = null;

                if (User.getCurrentUser().getRootServerId().equals(userId) && Data.getFile(data)!= null) {
                    colleagueFile = File.findByServerIdAndType(Data.getFile(data).getServerId(), propertyType);
                } else if (Data.getFile(data) != null) {
                    colleagueFile = Data.getFile(data).toColleagueFile(parentUser);
                }

                if (colleagueFile != null) {
                    colleagueList.add(colleagueFile);
                }
            }

            // Only converted colleague files are written to the store. The current root user's
            // files were read from it.
            if (!User.getCurrentUser().getRootServerId().equals(userId)) {
                BaseEntity.put(File.class, colleagueList);
            }

            return colleagueList;
        }

        public static FileCompleteListResponseModel.Content getInstance() {
            return new FileCompleteListResponseModel.Content();
        }
    }

    public static class Data {

        /**
         * Each list entry wraps its file under the file_ref key.
         */
        @SerializedName("file_ref") private FileModelComplete file;

        public static FileModelComplete getFile(Data instance) {
            return instance.file;
        }
    }
}
