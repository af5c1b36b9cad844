/*
 * Stores a login account, either a top-level user or an agent linked to a parent, and decides what
 * that account may do with files and features. Static helpers query the store for the active
 * account (current and loggedIn both true), switch or end sessions, and send the app to the home
 * or login screen. getCurrentUser reads the account cached in AppState and broadcasts a kick when
 * none can be loaded. Permission checks resolve the root account (itself when top-level, else its
 * parent) and combine manager rights, AgentAccess checks on access, and file ownership. Each put
 * refreshes the cached current user when the saved row is the active account or its root.
 */
package com.calmemex.android.database;

import com.google.gson.annotations.SerializedName;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calmemex.android.R;
import com.calmemex.android.activity.Login;
import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.api.Connection;
import com.calmemex.android.enums.AgentAccess;
import com.calmemex.android.enums.AgentType;
import com.calmemex.android.enums.UserType;
import com.calmemex.android.CalmemexWidget;

import id.Link;
import md.BaseEntity;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;
import notification.NotificationType;
import be.AppState;

import java.util.List;

@Entity
public class User extends BaseEntity
{
    /**
     * Local store key, written back by UserCursor.put; parent links and findByParentId compare
     * against this value, not serverId.
     */
    public long id;

    /**
     * Server key, read from the JSON field _id; finders match it ignoring case, while the root
     * checks compare it with equals.
     */
    @SerializedName("_id")
    public String serverId;

    public String mobile;

    @SerializedName("name_family")
    public String fullName;

    @SerializedName("business_name")
    public String businessName;

    public String unionCode;

    /**
     * Agent rights, tested through AgentAccess.hasAccess in the can and error methods; they are
     * not consulted when isManagerOrRoot already holds.
     */
    public int access;

    public String token;

    /**
     * Expiry in epoch milliseconds, compared with System.currentTimeMillis; an agent is also
     * blocked once its root's value has passed.
     */
    public long expireDate;

    public long balance;

    /**
     * The active account is the one stored with current and loggedIn both true, which is the pair
     * findActive queries for.
     */
    public boolean current;

    public boolean offlineToOnline;

    public boolean loggedIn;

    public UserType userType;

    public AgentType agentType;

    public String description;

    /**
     * Only ever set to true in this class, by markUpdated or a constructor argument; clearing it
     * is left to other code.
     */
    public boolean syncData;

    public long updatedDate;

    public int status;

    public String statusText;

    public int countryCode;

    @Link
    public ToMany<BaseToggle> invisibleToggles = new ToMany<>(this, User_.invisibleToggles);

    @Link
    public ToOne<UserPersonalInfo> info = new ToOne<>(this, User_.info);

    @Link
    public ToOne<Location> location = new ToOne<>(this, User_.location);

    @Link
    public ToOne<City> city = new ToOne<>(this, User_.city);

    /**
     * Empty for a top-level USER; for an agent it points at the root account whose expiry and
     * serverId also apply to it.
     */
    @Link
    public ToOne<User> parent = new ToOne<>(this, User_.parent);

    @Link
    public String image;

    /**
     * Transient, so it is not stored and resets to false on every load.
     */
    public transient boolean checked = false;

    /**
     * Set by UserCursor.put to the store that wrote this object.
     */
    public transient BoxStore __boxStore;

    /**
     * Returns the cached current account, reloading it once; when it is still missing, a KICK_USER
     * broadcast goes out through the connection's context and null is returned.
     */
    public static User getCurrentUser()
    {
        if (AppState.currentUser == null)
        {
            AppState.refreshCurrentUser();
        }

        if (AppState.currentUser == null)
        {
            final Connection connection = AppState.connection;

            if (null != connection)
            {
                LocalBroadcastManager.getInstance(connection.getOnNeedOfContext().getContext())
                      .sendBroadcast(new Intent(NotificationType.KICK_USER.getTitle()));
            }
        }

        return AppState.currentUser;
    }

    /**
     * Returns the serverId of the current account's root, or null when no account can be loaded;
     * an agent yields its parent's serverId.
     */
    public static String getCurrentServerId()
    {
        if (AppState.currentUser == null)
        {
            AppState.refreshCurrentUser();
        }

        if (AppState.currentUser == null)
        {
            return null;
        }

        return (AppState.currentUser.isTopLevel() ? AppState.currentUser : AppState.currentUser.parent.getTarget())
                .serverId;
    }

    /**
     * Ends the active session and hands the current role to another logged-in account if one
     * exists; the connection is restarted and widgets refreshed even when nobody was active.
     */
    public static void logout(final Context context)
    {
        final User activeUser = findActive();

        if (activeUser != null)
        {
            AppState.connection.disconnect();

            activeUser.loggedIn = false;

            // Looks for another account that is logged in but not current, to become the new
            // active one.
            final QueryBuilder<User> queryBuilder = queryBuilder(User.class);
            queryBuilder.equal(User_.current, false);
            queryBuilder.equal(User_.loggedIn, true);
            final List<User> users = queryBuilder.build().find();

            if (users.size() > 0)
            {
                users.get(0).current = true;

                // The store still holds the outgoing account as current and logged in, since
                // activeUser has not been put yet, so findActive returns that stored copy and its
                // flag is cleared and saved.
                final User current = findActive();

                if (current != null)
                {
                    current.current = false;
                    current.put();
                    AppState.refreshCurrentUser();
                }

                users.get(0).put();
            }
            else
            {
                activeUser.current = false;
            }

            activeUser.put();

            AppState.refreshCurrentUser();
        }

        AppState.connection.connect();

        CalmemexWidget.refreshAll(context);
    }

    /**
     * Writes the update time to the active account's root; a false syncData leaves an existing
     * true flag as it is.
     */
    public static void markUpdated(long updatedDate, boolean syncData)
    {
        final User active = findActive();
        final User user = active == null ? null : active.getRootUser();

        // A missing active account or root is handled like a lost session.
        if (user == null)
        {
            LocalBroadcastManager.getInstance(AppState.connection.getOnNeedOfContext().getContext())
                  .sendBroadcast(new Intent(NotificationType.KICK_USER.getTitle()));
        }
        else
        {
            user.updatedDate = updatedDate;
            if (syncData)
            {
                user.syncData = true;
            }
            user.put();
        }
    }

    /**
     * Returns null when editing is allowed, otherwise a message; expiry of this account is checked
     * before the root's, and both before access.
     */
    public final String getEditFileError(File file, Context context)
    {
        if (expireDate < System.currentTimeMillis())
        {
            return context.getString(R.string.user_expired_error, "شما");
        }
        else if (getRootUser().expireDate < System.currentTimeMillis())
        {
            return context.getString(R.string.user_expired_error, "مدیریت");
        }

        // Allowed only for a file under the current root, and then for a manager or root, an agent
        // holding EDIT, or the file's owner.
        if ((isSameRoot(file)) &&
            (isManagerOrRoot() || AgentAccess.EDIT.hasAccess(access) || isFileOwner(file)))
        {
            return null;
        }
        else
        {
            return context.getString(R.string.edit_file_access_error);
        }
    }

    /**
     * Both flags are set explicitly so a fresh account starts unselected and not marked for sync.
     */
    public User()
    {
        checked = false;
        syncData = false;
    }

    /**
     * Builds an account from stored values; countryCode and the relations are not parameters, so
     * countryCode stays 0 and the links stay empty until set.
     */
    public User(final long id,
                final String serverId,
                final String mobile,
                final String fullName,
                final String businessName,
                final String unionCode,
                final int access,
                final String token,
                final long expireDate,
                final long balance,
                final boolean current,
                final boolean offlineToOnline,
                final boolean loggedIn,
                final UserType userType,
                final AgentType agentType,
                final String description,
                final boolean syncData,
                final long updatedDate,
                final int status,
                final String statusText)
    {
        checked = false;
        this.id = id;
        this.serverId = serverId;
        this.mobile = mobile;
        this.fullName = fullName;
        this.businessName = businessName;
        this.unionCode = unionCode;
        this.access = access;
        this.token = token;
        this.expireDate = expireDate;
        this.balance = balance;
        this.current = current;
        this.offlineToOnline = offlineToOnline;
        this.loggedIn = loggedIn;
        this.userType = userType;
        this.agentType = agentType;
        this.description = description;
        this.syncData = syncData;
        this.updatedDate = updatedDate;
        this.status = status;
        this.statusText = statusText;
    }

    /**
     * Opens the shelves list when an active account exists, else the login screen, as the root of
     * a new task.
     */
    public static void openHome(final Context context)
    {
        final Intent mainIntent;

        if (findActive() != null)
        {
            mainIntent = new Intent(context, ShelvesList.class);
        }
        else
        {
            mainIntent = new Intent(context, Login.class);
        }

        // CLEAR_TASK together with NEW_TASK drops the existing back stack so Back cannot return to
        // screens of the old session; NEW_TASK is also required by Android when context is not an
        // Activity.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);

        // From an Activity, the switch runs without animation and every activity of the same
        // affinity is finished as well.
        if (context instanceof Activity)
        {
            ((Activity) context).overridePendingTransition(0, 0);
            ((Activity) context).finishAffinity();
        }
    }

    /**
     * Returns null when no account is both current and logged in; with several matches the first
     * is returned.
     */
    public static User findActive()
    {
        final QueryBuilder<User> builder = queryBuilder(User.class);
        builder.equal(User_.current, true);
        builder.equal(User_.loggedIn, true);

        return builder.build().findFirst();
    }

    public static List<User> findByParentId(final long parentId)
    {
        final QueryBuilder<User> builder = queryBuilder(User.class);
        builder.equal(User_.parentId, parentId);
        return builder.build().find();
    }

    /**
     * A null id short-circuits to null; otherwise the first case-insensitive match is returned.
     */
    public static User findByServerId(final String id)
    {
        if (id == null) return null;

        final QueryBuilder<User> builder = queryBuilder(User.class);
        builder.equal(User_.serverId, id, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        return builder.build().findFirst();
    }

    /**
     * USER looks the id up among top-level rows of that type; AGENT narrows to agents whose parent
     * is the current account's root, so it needs getCurrentUser to return an account. Any other
     * type gives null.
     */
    public static User findByServerIdAndType(final String id, final UserType userType)
    {
        Query<User> query = null;
        switch (userType)
        {
            case USER:
                QueryBuilder<User> builder = queryBuilder(User.class);
                builder.equal(User_.serverId, id, QueryBuilder.StringOrder.CASE_INSENSITIVE);
                builder.equal(User_.userType, userType.getValue());
                query = builder.build();
                break;

            case AGENT:
                builder = queryBuilder(User.class);
                builder.equal(User_.serverId, id, QueryBuilder.StringOrder.CASE_INSENSITIVE);
                builder.equal(User_.parentId, User.getCurrentUser().getRootUser().id);
                builder.equal(User_.userType, UserType.AGENT.getValue());
                query = builder.build();
                break;
        }

        return query == null ? null : query.findFirst();
    }

    public static List<User> findAllByServerId(final String id)
    {
        final QueryBuilder<User> builder = queryBuilder(User.class);
        builder.equal(User_.serverId, id, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        return builder.build().find();
    }

    /**
     * logout must finish first so that openHome sees the new active account, or none, when
     * choosing its screen.
     */
    public static void logoutAndRestart(final Context context)
    {
        logout(context);
        openHome(context);
    }

    /**
     * Deletes, rather than flags, the stored accounts under parentId that are not logged in;
     * logged-in ones are kept.
     */
    public static void deactivateByParentId(final long parentId)
    {
        final QueryBuilder<User> builder = queryBuilder(User.class);
        builder.equal(User_.parentId, parentId);
        builder.equal(User_.loggedIn, false);
        builder.build().remove();
    }

    /**
     * Needs the current root, a manager, root, secretary or owner, and a file that is not a
     * secondary trade.
     */
    public final boolean canMoveFile(final File file)
    {
        return isSameRoot(file) &&
               (isManagerOrRoot() || isSecretary() || isFileOwner(file)) && !file.isSecondaryTrade();
    }

    /**
     * A toggle is hidden when some entry in invisibleToggles has the same key and an equal
     * parentKey; an empty list shows everything.
     */
    public final boolean isToggleVisible(final BaseToggle toggle)
    {
        for (BaseToggle invisibleToggle : invisibleToggles)
        {
            if (invisibleToggle.key == toggle.key && invisibleToggle.parentKey.equals(toggle.parentKey))
            {
                return false;
            }
        }

        return true;
    }

    public final boolean canAdvancedSearch()
    {
        return isManagerOrRoot() || AgentAccess.ADVANCED_SEARCH.hasAccess(access);
    }

    /**
     * Never returns null, so callers can use the result as a string directly.
     */
    public final String getImageOrEmpty()
    {
        return hasImage() ? image : "";
    }

    /**
     * Counts accounts whose parent is this account's root, so for an agent the count includes the
     * agent itself and the result is true.
     */
    public final boolean hasChildren()
    {
        final QueryBuilder<User> builder = queryBuilder(User.class);
        builder.equal(User_.parentId, getRootUser().id);
        return builder.build().count() > 0L;
    }

    public final boolean hasImage()
    {
        return image != null && image.length() > 0;
    }

    public final boolean hasInfo()
    {
        return info != null && info.getTarget() != null;
    }

    /**
     * An empty channel string counts as no channel, like a missing one.
     */
    public final boolean hasTelegramChannel()
    {
        return info.getTarget() != null && info.getTarget().telegramChannel != null &&
               info.getTarget().telegramChannel.length() > 0;
    }

    /**
     * Top-level means USER type with no parent; an AGENT row is never top-level even without a
     * parent.
     */
    public final boolean isTopLevel()
    {
        return (userType == UserType.USER && parent.getTarget() == null);
    }

    /**
     * Root rights belong to a top-level account or to an agent of type VICE_MANAGER.
     */
    public final boolean isManagerOrRoot()
    {
        return isTopLevel() || (agentType == AgentType.VICE_MANAGER);
    }

    /** Tasks are given out by those with root-level rights, to the accounts under the root. */
    /** A file is sent to colleagues of the same agency, so there must be one: an agent, or a root with agents. */
    public final boolean canSendFile()
    {
        return !isTopLevel() || hasChildren();
    }

    public final boolean canAssignTasks()
    {
        return isManagerOrRoot();
    }

    /**
     * A top-level account owns files whose user has its serverId; an agent owns files whose agent
     * has its serverId, and none when the file has no agent.
     */
    public final boolean isFileOwner(final File file)
    {
        return (isTopLevel() ?
                serverId.equals(file.user.getTarget().serverId) :
                (file.agent.getTarget() != null && serverId.equals(file.agent.getTarget().serverId)));
    }

    /**
     * Asks whether the file's user is the root of the current account, not of this account.
     */
    public final boolean isSameRoot(final File file)
    {
        return file.user.getTarget().isCurrentRoot();
    }

    /** An agency's account: the drawer gives it its agency's entries. */
    public final boolean isAgent()
    {
        return userType == UserType.AGENT;
    }

    public final boolean isSecretary()
    {
        return agentType == AgentType.SECRETARY;
    }

    public final boolean isViceManager()
    {
        return agentType == AgentType.VICE_MANAGER;
    }

    /**
     * False when no current account loads; otherwise compares this serverId with that of the
     * current account's root, itself or its parent.
     */
    public final boolean isCurrentRoot()
    {
        final User currentUser = getCurrentUser();

        if (currentUser == null) return false;

        return (currentUser.isTopLevel() ?
                currentUser :
                currentUser.parent.getTarget()).serverId.equals(serverId);
    }

    public final User getRootUser()
    {
        return isTopLevel() ? this : parent.getTarget();
    }

    /**
     * Same expiry checks as the edit and add errors, without any access check; an expiry equal to
     * the current time still counts as valid.
     */
    public final String getExpiryError(final Context context)
    {
        if (expireDate < System.currentTimeMillis())
        {
            return context.getString(R.string.user_expired_error, "شما");
        }
        else if (getRootUser().expireDate < System.currentTimeMillis())
        {
            return context.getString(R.string.user_expired_error, "مدیریت");
        }

        return null;
    }

    public final String getRootServerId()
    {
        return isTopLevel() ? serverId : parent.getTarget().serverId;
    }

    /**
     * Before each save of an agent, Calmemex.removeUserAccess and Shelves.removeUserAccess are
     * called with it, then the base hook runs.
     */
    @Override
    public final void onBeforePut()
    {
        if (!isTopLevel())
        {
            Calmemex.removeUserAccess(this);
            Shelves.removeUserAccess(this);
        }

        super.onBeforePut();
    }

    /**
     * After saving, the AppState cache is reloaded when it is empty, when nobody is active, or
     * when the saved id is the active account or its root; e.g. saving agent 7 while account 3
     * with root 1 is active leaves the cache alone.
     */
    @Override
    public final long put()
    {
        final long id = super.put();

        final User currentUser = findActive();

        if ((getCurrentUser() == null) ||
            (currentUser == null) ||
            (id == currentUser.id) ||
            (id == currentUser.getRootUser().id))
        {
            AppState.refreshCurrentUser();
        }

        return id;
    }

    /**
     * Null for a top-level account, so it only carries a value when the account acts as an agent.
     */
    public final String getAgentServerId()
    {
        return !isTopLevel() ? serverId : null;
    }

    public final boolean canAdd()
    {
        return isManagerOrRoot() || AgentAccess.ADD.hasAccess(access);
    }

    /**
     * Checks in order own expiry, root expiry, then canAdd; the first failure wins and null means
     * allowed.
     */
    public final String getAddError(final Context context)
    {
        if (expireDate < System.currentTimeMillis())
        {
            return context.getString(R.string.user_expired_error, "شما");
        }
        else if (getRootUser().expireDate < System.currentTimeMillis())
        {
            return context.getString(R.string.user_expired_error, "مدیریت");
        }
        else if (!canAdd())
        {
            return context.getString(R.string.no_access_error);
        }

        return null;
    }

    /**
     * Needs the current root, and either delete rights or ownership of the file.
     */
    public final boolean canRemoveFile(final File file)
    {
        return isSameRoot(file) && (canDeleteAccess() || isFileOwner(file));
    }

    public final boolean canDeleteAccess()
    {
        return isManagerOrRoot() || AgentAccess.DELETE.hasAccess(access);
    }

    public final boolean canEditFile(final File file)
    {
        return isSameRoot(file) && (canDeleteAccess() || isFileOwner(file));
    }

    /**
     * Always false on the sales page; otherwise needs the current root plus root rights,
     * sensitive-info access, ownership, or a file whose agent is a secretary.
     */
    public final boolean canShareFile(final File file, final boolean isOnSalesPage)
    {
        return !isOnSalesPage &&
               (isSameRoot(file) &&
                (isManagerOrRoot() ||
                 canViewSensitiveInfo() ||
                 isFileOwner(file) ||
                 (file.agent.getTarget() != null && file.agent.getTarget().isSecretary())));
    }

    public final boolean canViewPhoneBook()
    {
        return isManagerOrRoot() || AgentAccess.PHONE_BOOK.hasAccess(access);
    }

    public final boolean canViewSensitiveInfo()
    {
        return isManagerOrRoot() || AgentAccess.SENSITIVE_INFO.hasAccess(access);
    }
}
