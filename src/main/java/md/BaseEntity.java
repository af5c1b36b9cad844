package md;

import be.AppState;
import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Superclass of g2's ObjectBox entities: the box helpers over the one BoxStore that App opens
 * (AppState.boxStore). Several names of a helper do one thing (query/queryBuilder/newQueryBuilder,
 * save/saveAll/putAll/putList, delete/removeByIds, get/find/findById/findEntity/getById).
 */
public class BaseEntity {
    /** The entity's box, for the entities that keep one; ObjectBox never stores it. */
    protected transient Box box;

    public static <T> Box<T> getBox(Class<T> cls) {
        return AppState.boxStore.boxFor(cls);
    }

    public static <T> QueryBuilder<T> query(Class<T> cls) {
        return getBox(cls).query();
    }

    public static <T> QueryBuilder<T> queryBuilder(Class<T> cls) {
        return query(cls);
    }

    public static <T> QueryBuilder<T> newQueryBuilder(Class<T> cls) {
        return query(cls);
    }

    public static <T> QueryBuilder<T> queryBuilderOf(Class<T> cls) {
        return query(cls);
    }

    public static <T> T get(long id, Class<T> cls) {
        return getBox(cls).get(id);
    }

    public static <T> T find(long id, Class<T> cls) {
        return get(id, cls);
    }

    public static <T> T findById(long id, Class<T> cls) {
        return get(id, cls);
    }

    public static <T> T findEntity(long id, Class<T> cls) {
        return get(id, cls);
    }

    public static <T> T getById(long id, Class<T> cls) {
        return get(id, cls);
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return getBox(cls).getAll();
    }

    public static <T> List<T> getAll(Class<T> cls) {
        return findAll(cls);
    }

    public static long count(Class<?> cls) {
        return getBox(cls).count();
    }

    public static <T> void save(Class<T> cls, Collection<T> list) {
        getBox(cls).put(list);
    }

    public static <T> void saveAll(Class<T> cls, Collection<T> list) {
        save(cls, list);
    }

    public static <T> void putAll(Class<T> cls, Collection<T> list) {
        save(cls, list);
    }

    public static <T> void putList(Class<T> cls, Collection<T> list) {
        save(cls, list);
    }

    public static <T> void put(Class<T> cls, Collection<T> list) {
        save(cls, list);
    }

    public static void delete(Class<?> cls, Collection<Long> ids) {
        getBox(cls).removeByIds(ids);
    }

    public static void removeByIds(Class<?> cls, Collection<Long> ids) {
        delete(cls, ids);
    }

    /** Removes every stored row of every entity; true when done. */
    public static Boolean deleteAll() {
        AppState.boxStore.removeAllObjects();
        return true;
    }

    public static void deleteAll(Class<?> cls) {
        getBox(cls).removeAll();
    }

    /** Nothing to prepare here: the relations are set where they are declared. */
    public void init() {
    }

    /** Called before the entity is put; an entity overrides it to fill derived fields. */
    public void onBeforePut() {
    }

    @SuppressWarnings("unchecked")
    private Box<Object> ownBox() {
        return (Box<Object>) (Box) getBox(getClass());
    }

    /** Puts the entity and returns its id; a new entity receives its id here. */
    public long put() {
        onBeforePut();
        return ownBox().put(this);
    }

    public long save() {
        return put();
    }

    public void remove() {
        ownBox().remove(this);
    }

    public void delete() {
        remove();
    }
}
