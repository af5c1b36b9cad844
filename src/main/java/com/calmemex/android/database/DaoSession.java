/*
 * Builds one greenDAO session over a database that holds thirteen DAOs, one per table, along with
 * the per-session configuration each DAO reads. The constructor gives every DAO its own copy of
 * the shared configuration with an identity scope of the requested type. It then builds the DAO on
 * that copy with this session as its owner, and registers it under its entity class so the base
 * session's generic entity operations can find it. Callers reach a table through a getter, and
 * clear() drops every cached entity at once.
 */
package com.calmemex.android.Database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared table configurations. Each holds its DAO's identity scope,
     * which is why clear() works through these fields and not through the DAOs.
     */
    private final DaoConfig actualShelfDaoConfig;
    private final DaoConfig actualZoonkanDaoConfig;
    private final DaoConfig cardDaoConfig;
    private final DaoConfig customersDaoConfig;
    private final DaoConfig fieldDaoConfig;
    private final DaoConfig fileDaoConfig;
    private final DaoConfig fileFieldsDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig relationsDaoConfig;
    private final DaoConfig shelfDaoConfig;
    private final DaoConfig shelfZoonkansDaoConfig;
    private final DaoConfig zoonkanDaoConfig;
    private final DaoConfig zoonkanFilesDaoConfig;

    /**
     * One DAO per table, created once in the constructor and returned unchanged by the getters
     * below; all of them work on this session's database.
     */
    private final ActualShelfDao actualShelfDao;
    private final ActualZoonkanDao actualZoonkanDao;
    private final CardDao cardDao;
    private final CustomersDao customersDao;
    private final FieldDao fieldDao;
    private final FileDao fileDao;
    private final FileFieldsDao fileFieldsDao;
    private final NoteDao noteDao;
    private final RelationsDao relationsDao;
    private final ShelfDao shelfDao;
    private final ShelfZoonkansDao shelfZoonkansDao;
    private final ZoonkanDao zoonkanDao;
    private final ZoonkanFilesDao zoonkanFilesDao;

    /**
     * daoConfigMap needs an entry for each of the thirteen DAO classes: for a missing key get
     * returns null and the clone call throws a NullPointerException, so no session is built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's shared configuration untouched, so two sessions built from one
        // map get separate identity scopes. initIdentityScope then sets up a scope of the given
        // type; with IdentityScopeType.None no objects are cached.
        actualShelfDaoConfig = daoConfigMap.get(ActualShelfDao.class).clone();
        actualShelfDaoConfig.initIdentityScope(type);

        actualZoonkanDaoConfig = daoConfigMap.get(ActualZoonkanDao.class).clone();
        actualZoonkanDaoConfig.initIdentityScope(type);

        cardDaoConfig = daoConfigMap.get(CardDao.class).clone();
        cardDaoConfig.initIdentityScope(type);

        customersDaoConfig = daoConfigMap.get(CustomersDao.class).clone();
        customersDaoConfig.initIdentityScope(type);

        fieldDaoConfig = daoConfigMap.get(FieldDao.class).clone();
        fieldDaoConfig.initIdentityScope(type);

        fileDaoConfig = daoConfigMap.get(FileDao.class).clone();
        fileDaoConfig.initIdentityScope(type);

        fileFieldsDaoConfig = daoConfigMap.get(FileFieldsDao.class).clone();
        fileFieldsDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        relationsDaoConfig = daoConfigMap.get(RelationsDao.class).clone();
        relationsDaoConfig.initIdentityScope(type);

        shelfDaoConfig = daoConfigMap.get(ShelfDao.class).clone();
        shelfDaoConfig.initIdentityScope(type);

        shelfZoonkansDaoConfig = daoConfigMap.get(ShelfZoonkansDao.class).clone();
        shelfZoonkansDaoConfig.initIdentityScope(type);

        zoonkanDaoConfig = daoConfigMap.get(ZoonkanDao.class).clone();
        zoonkanDaoConfig.initIdentityScope(type);

        zoonkanFilesDaoConfig = daoConfigMap.get(ZoonkanFilesDao.class).clone();
        zoonkanFilesDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every configuration has its identity scope, because each
        // DAO reads its scope from the configuration it is given; passing this makes the session
        // the DAO's owner.
        actualShelfDao = new ActualShelfDao(actualShelfDaoConfig, this);
        actualZoonkanDao = new ActualZoonkanDao(actualZoonkanDaoConfig, this);
        cardDao = new CardDao(cardDaoConfig, this);
        customersDao = new CustomersDao(customersDaoConfig, this);
        fieldDao = new FieldDao(fieldDaoConfig, this);
        fileDao = new FileDao(fileDaoConfig, this);
        fileFieldsDao = new FileFieldsDao(fileFieldsDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        relationsDao = new RelationsDao(relationsDaoConfig, this);
        shelfDao = new ShelfDao(shelfDaoConfig, this);
        shelfZoonkansDao = new ShelfZoonkansDao(shelfZoonkansDaoConfig, this);
        zoonkanDao = new ZoonkanDao(zoonkanDaoConfig, this);
        zoonkanFilesDao = new ZoonkanFilesDao(zoonkanFilesDaoConfig, this);

        // The keys are entity classes, not DAO classes, so the base session's insert, load and
        // delete for an object go to the DAO registered for that object's class. For example, a
        // FormCategory goes to cardDao and a SyncStore to zoonkanFilesDao.
        registerDao(ActualShelf.class, actualShelfDao);
        registerDao(ActualZoonkan.class, actualZoonkanDao);
        registerDao(FormCategory.class, cardDao);
        registerDao(Customers.class, customersDao);
        registerDao(FormField.class, fieldDao);
        registerDao(FileDatabase.class, fileDao);
        registerDao(FileFieldsEntity.class, fileFieldsDao);
        registerDao(NoteEntity.class, noteDao);
        registerDao(Relation.class, relationsDao);
        registerDao(Shelf2.class, shelfDao);
        registerDao(ShelfZoonkan.class, shelfZoonkansDao);
        registerDao(Zoonkan.class, zoonkanDao);
        registerDao(SyncStore.class, zoonkanFilesDao);
    }

    /**
     * Empties the identity scope of all thirteen tables, so later loads build fresh objects from
     * the database instead of returning cached ones; stored rows are not touched. With
     * IdentityScopeType.None there is nothing to clear.
     */
    public void clear() {
        actualShelfDaoConfig.clearIdentityScope();
        actualZoonkanDaoConfig.clearIdentityScope();
        cardDaoConfig.clearIdentityScope();
        customersDaoConfig.clearIdentityScope();
        fieldDaoConfig.clearIdentityScope();
        fileDaoConfig.clearIdentityScope();
        fileFieldsDaoConfig.clearIdentityScope();
        noteDaoConfig.clearIdentityScope();
        relationsDaoConfig.clearIdentityScope();
        shelfDaoConfig.clearIdentityScope();
        shelfZoonkansDaoConfig.clearIdentityScope();
        zoonkanDaoConfig.clearIdentityScope();
        zoonkanFilesDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session, so objects
     * loaded through it share the session's identity scope.
     */
    public ActualShelfDao getActualShelfDao() {
        return actualShelfDao;
    }

    public ActualZoonkanDao getActualZoonkanDao() {
        return actualZoonkanDao;
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public CustomersDao getCustomersDao() {
        return customersDao;
    }

    public FieldDao getFieldDao() {
        return fieldDao;
    }

    public FileDao getFileDao() {
        return fileDao;
    }

    public FileFieldsDao getFileFieldsDao() {
        return fileFieldsDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public RelationsDao getRelationsDao() {
        return relationsDao;
    }

    public ShelfDao getShelfDao() {
        return shelfDao;
    }

    public ShelfZoonkansDao getShelfZoonkansDao() {
        return shelfZoonkansDao;
    }

    public ZoonkanDao getZoonkanDao() {
        return zoonkanDao;
    }

    public ZoonkanFilesDao getZoonkanFilesDao() {
        return zoonkanFilesDao;
    }
}
