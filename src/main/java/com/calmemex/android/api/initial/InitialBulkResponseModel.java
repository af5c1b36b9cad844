/*
 * Copies server ids from a bulk reply onto recently created local rows. exec picks the target kind
 * from the payload string: districts, hashtags and contacts go to their own tables, while each
 * property_ name maps to a File type code. The i-th received item gives its serverId to the i-th
 * recent local row, and the updated rows go to BaseEntity.putList.
 */
package com.calmemex.android.api.initial;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.District;
import com.calmemex.android.database.File;
import com.calmemex.android.database.HashTag;


import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class InitialBulkResponseModel extends BaseResponseModel {
    private Content content;

    /**
     * Names the kind of rows the reply refers to and selects the branch that exec takes.
     */
    private String payload;

    /**
     * Returns the received items, or a new empty list, without the write-back that exec performs.
     */
    public List<Data> getList() {
        return content != null && content.list != null ? content.list : new ArrayList<>();
    }

    public class Content {
        private List<Data> list;
    }

    public static class Data {
        @SerializedName("_id")
        private String serverId;

        /**
         * Gson fills this from the index key, but exec pairs items by list position and does not
         * read it.
         */
        private int index;

        public int getIndex() {
            return index;
        }

        public String getServerId() {
            return serverId;
        }
    }

    public void exec() {
        // Nothing happens without a list; with one, payload must be non-null, since a Java switch
        // on a null String throws NullPointerException.
        if (content != null && content.list != null) {
            List<Data> items = content.list;

            String payload = this.payload;

            switch (payload) {
                case "districts":
                    // Pairing is by position, so the recent list must hold at least as many rows
                    // as there are items, or get throws IndexOutOfBoundsException.
                    List<District> districts = District.findRecentDistricts();

                    for (int i = 0; i < items.size(); i++)
                        districts.get(i).serverId = items.get(i).getServerId();

                    BaseEntity.putList(District.class, districts);
                    break;
                case "hashtags":
                    List<HashTag> hashTags = HashTag.findRecentForCurrentUser();

                    for (int i = 0; i < items.size(); i++)
                        hashTags.get(i).serverId = items.get(i).getServerId();

                    BaseEntity.putList(HashTag.class, hashTags);
                    break;
                case "contacts":
                    List<Contact> contacts = Contact.findRecentContacts();

                    for (int i = 0; i < items.size(); i++)
                        contacts.get(i).serverId = items.get(i).getServerId();

                    BaseEntity.putList(Contact.class, contacts);
                    break;
            }

            // property type code of the files to update
            int type = -1;

            // Runs after the first switch for every payload. The table names above match no case
            // here, so they leave type at -1 and skip the File update. For example,
            // property_villas sets 51, and the rows from File.listRecent(51) then receive the
            // server ids in order.
            switch (payload) {
                case "property_apartments":
                    type = 50;
                    break;
                case "property_villas":
                    type = 51;
                    break;
                case "property_houses":
                    type = 52;
                    break;
                case "property_lands":
                    type = 53;
                    break;
                case "property_offices":
                    type = 54;
                    break;
                case "property_comspaces":
                    type = 55;
                    break;
                case "property_estates":
                    type = 56;
                    break;
                case "property_old_houses":
                    type = 57;
                    break;
                case "property_stores":
                    type = 58;
                    break;
                case "property_hotels":
                    type = 59;
                    break;
                case "property_gardens":
                    type = 60;
                    break;
                case "property_livestocks":
                    type = 61;
                    break;
                case "property_avicultures":
                    type = 62;
                    break;
                case "property_factories":
                    type = 63;
                    break;
                case "property_workshops":
                    type = 64;
                    break;
                case "property_niches":
                    type = 65;
                    break;
            }

            // Only a matched property payload makes type positive; the same position pairing and
            // length rule as above applies.
            if (type > 0) {
                List<File> files = File.listRecent(type);

                for (int i = 0; i < items.size(); i++)
                    files.get(i).serverId = items.get(i).getServerId();

                BaseEntity.putList(File.class, files);
            }
        }
    }
}
