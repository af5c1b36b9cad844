/*
 * Applies a sync payload to the local database and then refreshes the UI. Gson fills the nested
 * Content with one field per entity kind. insert walks them in a fixed order: account, agents,
 * contacts, districts, hashtags, calmemex, shelves, files, activities, reminders, unseen flags.
 * For most kinds, entries flagged deleted are matched to local rows by server id and removed, and
 * the rest are converted and saved in batches. The syncing flag stays raised for the whole pass
 * and is cleared on success and on failure. The result tells whether the pass finished without an
 * exception.
 */
package com.calmemex.android.api.initial;

import android.content.Context;
import android.util.Log;

import be.UiUtils;
import be.ExportState;

import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.api.contact.ContactModel;
import com.calmemex.android.api.district.DistrictModel;
import com.calmemex.android.api.file.FileModel;
import com.calmemex.android.api.fileActivity.FileActivityModel;
import com.calmemex.android.api.hashTag.HashTagModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.api.remind.RemindModel;
import com.calmemex.android.api.shelves.ShelvesModel;
import com.calmemex.android.api.calmemex.CalmemexModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.District;
import com.calmemex.android.database.File;
import com.calmemex.android.database.FileActivity;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.Remind;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.Shelves_;
import com.calmemex.android.database.User;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.enums.AccountStatus;
import com.calmemex.android.enums.UserType;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.BaseEntity;

public class InitialUpdateResponseModel extends BaseResponseModel {

    private InitialUpdateResponseModel.Content content;

    public InitialUpdateResponseModel.Content getContent() {
        return content;
    }


    /**
     * Returns false when the response had no content, otherwise whatever Content.insert reports.
     */
    public boolean insert(Context context) {
        if (content != null) {
            return content.insert(context);
        }
        return false;
    }

    /**
     * A missing content counts as no reset.
     */
    public boolean isReset(){
        if(content != null){
            return content.isReset();
        }
        return false;
    }

    /**
     * Where a field is annotated, the JSON key differs from the field name. properties, unseen and
     * reset are read under their own names.
     */
    public static class Content {
        private AccountModel account;
        @SerializedName("agent")
        private List<AgentModel> accountModels;
        @SerializedName("contact")
        private List<ContactModel> contactsModels;
        @SerializedName("district")
        private List<DistrictModel> districtModels;
        @SerializedName("hashtag")
        private List<HashTagModel> hashTagModels;
        @SerializedName("calmemex")
        private List<CalmemexModel> calmemexModels;
        @SerializedName("shelf")
        private List<ShelvesModel> shelvesModels;
        private List<FileModel> properties;
        @SerializedName("activity")
        private List<FileActivityModel> fileActivities;
        @SerializedName("note")
        private List<RemindModel> remindModels;
        private List<InitialSeenResponseModel.Data> unseen;
        private boolean reset;

        public boolean isReset(){
            return reset;
        }

        /**
         * Deleted models are resolved to local ids by server id and removed at once. Kept models
         * are only converted and returned, so the caller must save them. A null or empty input
         * returns a new empty list and touches nothing. Example: three models, one deleted with a
         * known server id, delete one row and return two files.
         */
        private List<File> saveFiles(List<FileModel> property) {
            if (property != null && property.size() > 0) {
                List<File> realEstateFiles = new ArrayList<>();
                List<Long> ids = new ArrayList<>();
                for (FileModel model : property) {
                    if (model.isDeleted()) {
                        // A deleted model with no local match is simply dropped.
                        File file = File.findByServerId(model.getServerId());
                        if (file != null) {
                            ids.add(file.id);
                        }
                        continue;
                    }
                    realEstateFiles.add(model.toRealEstateFile());
                }
                BaseEntity.delete(File.class, ids);
                return realEstateFiles;
            } else {
                return new ArrayList<>();
            }

        }

        /**
         * Each section runs only when its list is non-empty; files only need to be non-null. The
         * activity section looks up files that the files section may have just saved, so that
         * order matters.
         */
        public boolean insert(Context context) {

            try {
                // raised while the update is being written to the database
                ExportState.syncing = true;
                if (account != null) {
                    account.toUser(false);
                }
                if (accountModels != null && accountModels.size() > 0) {
                    for (AgentModel model : accountModels) {
                        // Agents whose status equals the deleted value are not converted. A
                        // matching agent user that is not the current user gets onBeforePut, and
                        // the current user is left alone.
                        if (model.getStatus().getStatus() == AccountStatus.DELETED.getValue()) {
                            User user = User.findByServerIdAndType(model.getAgentId(), UserType.AGENT);
                            if (user != null && !user.current) {
                                user.onBeforePut();
                            }
                            continue;
                        }
                        model.toUser(false);
                    }
                }
                if (contactsModels != null && contactsModels.size() > 0) {
                    List<Contact> contacts = new ArrayList<>();
                    List<Long> ids = new ArrayList<>();
                    for (ContactModel model : contactsModels) {

                        // A contact with no types is handled like a deleted one: its local row, if
                        // any, is removed and nothing is saved for it.
                        if (model.isDeleted() || model.getType() == null || model.getType().size() == 0) {

                            Contact contact = Contact.findByServerId(model.getServerId());
                            if (contact != null) {
                                ids.add(contact.id);
                            }
                            continue;
                        }

                        contacts.add(model.toContact());
                    }
                    // The delete is skipped when no local rows matched, but the save runs even for
                    // an empty list.
                    if (ids.size() > 0) {
                        BaseEntity.delete(Contact.class, ids);
                    }
                    BaseEntity.save(Contact.class, contacts);
                }
                if (districtModels != null && districtModels.size() > 0) {
                    List<District> districts = new ArrayList<>();
                    List<Long> ids = new ArrayList<>();
                    for (DistrictModel model : districtModels) {

                        if (model.isDeleted()) {
                            District district = District.findByServerId(model.getServerId());
                            if (district != null) {
                                ids.add(district.id);
                            }
                            continue;
                        }

                        districts.add(model.toDistrict(false));
                    }
                    if (ids.size() > 0) {
                        BaseEntity.delete(District.class, ids);
                    }
                    BaseEntity.save(District.class, districts);
                }
                if (hashTagModels != null && hashTagModels.size() > 0) {
                    List<HashTag> hashTags = new ArrayList<>();
                    List<Long> ids = new ArrayList<>();

                    for (HashTagModel model : hashTagModels) {
                        if (model.isDeleted()) {
                            HashTag hashTag = HashTag.findByServerId(model.getServerId());
                            if (hashTag != null) {
                                ids.add(hashTag.id);
                            }
                            continue;
                        }

                        hashTags.add(model.toHashTag());
                    }
                    if (ids.size() > 0) {
                        BaseEntity.delete(HashTag.class, ids);
                    }
                    BaseEntity.save(HashTag.class, hashTags);
                }
                if (calmemexModels != null && calmemexModels.size() > 0) {
                    List<Calmemex> zoonckans = new ArrayList<>();
                    for (CalmemexModel model : calmemexModels) {
                        // Calmemex deletions go one by one through the entity's own remove, not
                        // through a batched id delete.
                        if (model.isDeleted()) {
                            Calmemex calmemex = Calmemex.findByServerId(model.getServerId());
                            if (calmemex != null) calmemex.remove();
                            continue;
                        }
                        zoonckans.add(model.toCalmemex());
                    }
                    BaseEntity.save(Calmemex.class, zoonckans);
                }
                if (shelvesModels != null && shelvesModels.size() > 0) {
                    for (ShelvesModel model : shelvesModels) {
                        if (model.isDeleted()) {
                            // Server ids are compared case-insensitively, and every matching row
                            // is removed, so duplicates that share an id are all removed.
                            QueryBuilder<Shelves> qb = BaseEntity.query(Shelves.class);
                            qb.equal(Shelves_.serverId, model.getServerId(), QueryBuilder.StringOrder.CASE_INSENSITIVE);
                            qb.build().remove();
                        } else {
                            // Kept shelves are converted with toShelves one at a time; nothing is
                            // collected or batch-saved in this method.
                            Log.d("initial_update", "saving shelves = " + new Gson().toJson(model));
                            model.toShelves();
                        }
                    }
                }
                // Deleted files are already removed inside saveFiles. Only the kept ones are saved
                // here, and an empty result skips the save.
                if (properties != null) {
                    List<File> realEstateFiles = saveFiles(properties);
                    if (realEstateFiles.size() > 0) {
                        BaseEntity.save(File.class, realEstateFiles);
                    }
                }
                if (fileActivities != null && fileActivities.size() > 0) {
                    List<File> fileList = new ArrayList<>();
                    List<Long> deleteIds = new ArrayList<>();
                    // Maps a file's server id to its index in fileList. Each file is fetched once,
                    // edited in memory across all its activities and saved once at the end.
                    HashMap<String, Integer> keyMap = new HashMap<>();
                    for (FileActivityModel model : fileActivities) {
                        // Example: activities for files A, A, B give keyMap {A=0, B=1} and two
                        // lookups. If a file is not found, no key is stored, so the activity is
                        // skipped and later ones with that id repeat the lookup.
                        Integer lastPos = keyMap.get(model.getFileId());
                        if (lastPos == null) {
                            File file = File.findByServerIdAndType(model.getFileId(), model.getPropertyType());
                            if (file == null) {
                                continue;
                            }
                            fileList.add(file);
                            lastPos = fileList.size() - 1;
                            keyMap.put(model.getFileId(), lastPos);
                        }
                        if (model.isDeleted()) {
                            FileActivity activity = model.toFileActivity();
                            // Only an activity that maps to an existing row (id above zero) is
                            // unlinked from its file and queued for deletion; otherwise the
                            // deleted entry is ignored.
                            if (activity.id > 0) {
                                File file = fileList.get(lastPos);
                                file.activities.removeById(activity.id);
                                deleteIds.add(activity.id);
                            }

                        } else {
                            // A kept activity is appended to its file's relation and stored when
                            // fileList is saved below.
                            fileList.get(lastPos).activities.add(model.toFileActivity());
                        }
                    }
                    if (deleteIds.size() > 0) {
                        BaseEntity.delete(FileActivity.class, deleteIds);
                    }
                    BaseEntity.save(File.class, fileList);
                }

                if (remindModels != null && remindModels.size() > 0) {
                    List<Remind> reminds = new ArrayList<>();
                    List<Long> ids = new ArrayList<>();

                    if (remindModels != null && remindModels.size() > 0) {
                        for (RemindModel model : remindModels) {
                            // Deleted reminders are resolved to local rows by server id and
                            // removed in one batch; the rest are converted and saved together.
                            if (model.isDeleted()) {
                                Remind remind = Remind.findByServerId(model.getServerId());
                                if (remind != null) {
                                    ids.add(remind.id);
                                }
                                continue;
                            }
                            reminds.add(model.toRemind());
                        }
                        if (ids.size() > 0) {
                            BaseEntity.delete(Remind.class, ids);
                        }
                        BaseEntity.save(Remind.class, reminds);
                    }
                }

                if (unseen != null && unseen.size() > 0) {

                    List<File> files = new ArrayList<>();
                    for (InitialSeenResponseModel.Data data : unseen) {
                        // The code is looked up with findById, and the file's seen flag takes the
                        // entry's flag parsed from the die key. Codes with no match are skipped.
                        File file = File.findById(data.getCode());
                        if (file != null) {
                            file.seen = data.isDeleted();
                            files.add(file);
                        }
                    }
                    BaseEntity.save(File.class, files);
                }
                // The flag is cleared before the refresh. If refresh throws, the catch below
                // clears it again and returns false.
                ExportState.syncing = false;
                UiUtils.refresh(context);
                return true;
            } catch (Exception e) {
                ExportState.syncing = false;
                e.printStackTrace();
                return false;
            }
        }
    }

}
