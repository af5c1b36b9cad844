/*
 * Opens the greenDAO database for thirteen DAO classes and hands out sessions over it. The
 * constructor registers each DAO so its configuration lands in daoConfigMap, which every new
 * session receives. OpenHelper creates the tables for a new database file and then fills CARD,
 * FIELD and RELATIONS from a bundled JSON asset. DevOpenHelper answers an upgrade by dropping
 * every table and running that creation again.
 */
package com.calmemex.android.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of g3's tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file to choose between
     * onCreate and onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each CREATE TABLE gets IF NOT EXISTS and repeated calls do not
        // fail. onCreate passes false because the file is new.
        ActualShelfDao.createTable(db, ifNotExists);
        ActualZoonkanDao.createTable(db, ifNotExists);
        CardDao.createTable(db, ifNotExists);
        CustomersDao.createTable(db, ifNotExists);
        FieldDao.createTable(db, ifNotExists);
        FileDao.createTable(db, ifNotExists);
        FileFieldsDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        RelationsDao.createTable(db, ifNotExists);
        ShelfDao.createTable(db, ifNotExists);
        ShelfZoonkansDao.createTable(db, ifNotExists);
        ZoonkanDao.createTable(db, ifNotExists);
        ZoonkanFilesDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ActualShelfDao.dropTable(db, ifExists);
        ActualZoonkanDao.dropTable(db, ifExists);
        CardDao.dropTable(db, ifExists);
        CustomersDao.dropTable(db, ifExists);
        FieldDao.dropTable(db, ifExists);
        FileDao.dropTable(db, ifExists);
        FileFieldsDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
        RelationsDao.dropTable(db, ifExists);
        ShelfDao.dropTable(db, ifExists);
        ShelfZoonkansDao.dropTable(db, ifExists);
        ZoonkanDao.dropTable(db, ifExists);
        ZoonkanFilesDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate on a new database or onUpgrade
        // on an older one before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DAO configuration to daoConfigMap. Sessions built from this
        // master receive only the registered ones.
        registerDaoClass(ActualShelfDao.class);
        registerDaoClass(ActualZoonkanDao.class);
        registerDaoClass(CardDao.class);
        registerDaoClass(CustomersDao.class);
        registerDaoClass(FieldDao.class);
        registerDaoClass(FileDao.class);
        registerDaoClass(FileFieldsDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(RelationsDao.class);
        registerDaoClass(ShelfDao.class);
        registerDaoClass(ShelfZoonkansDao.class);
        registerDaoClass(ZoonkanDao.class);
        registerDaoClass(ZoonkanFilesDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches one object per row within the session, so loading the same key
        // twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} and loads the
     * form definitions (CARD, FIELD, RELATIONS) that ship in assets/form_definitions.json.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Kept because onCreate can run well after construction, at the first getWritableDb, and
         * needs it to open the asset.
         */
        private final Context context;

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
            this.context = context;
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The tables must exist before loadFormDefinitions inserts into them. SQLiteOpenHelper
            // runs onCreate inside a transaction, so the inserts commit together with the schema.
            createAllTables(db, false);
            loadFormDefinitions(db);
        }

        /** Fills CARD, FIELD and RELATIONS from the shipped data file, as the server's Card/Field/Relations replies would. */
        private void loadFormDefinitions(Database db) {
            try (InputStream in = context.getAssets().open("form_definitions.json")) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                Gson gson = new Gson();
                // A fresh master and session over the same db. IdentityScopeType.None keeps the
                // inserted objects out of any cache.
                DaoSession session = new DaoMaster(db).newSession(IdentityScopeType.None);
                // Gson maps each JSON array into an entity array, which is inserted in one
                // transaction per table.
                session.getCardDao().insertInTx(gson.fromJson(json.get("CARD"), FormCategory[].class));
                session.getFieldDao().insertInTx(gson.fromJson(json.get("FIELD"), FormField[].class));
                session.getRelationsDao().insertInTx(gson.fromJson(json.get("RELATIONS"), Relation[].class));
            } catch (IOException e) {
                // Only IOException is caught here. The tables already exist and stay empty, and
                // onCreate still completes.
                Log.e("greenDAO", "Form definitions could not be read", e);
            }
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // With ifExists true, tables missing from the old schema are skipped. onCreate then
            // rebuilds all tables and reloads the form definitions, so every other stored row is
            // lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
