package com.cylavio.world;

import com.cylavio.world.Enumerations.DbAction;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Bus.GamesChangedEvent;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.CloudUploadQueueItem;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.Objects.Views.ListViews.DeveloperListViewObject;
import com.cylavio.world.Objects.Views.ListViews.FranchiseListViewObject;
import com.cylavio.world.Objects.Views.ListViews.FriendListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GenreListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.LabelListViewObject;
import com.cylavio.world.Objects.Views.ListViews.PlatformListViewObject;
import com.cylavio.world.Objects.Views.ListViews.PublisherListViewObject;
import com.cylavio.world._common.Repository;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "UnusedAssignment"})
public class AppRepository extends Repository {
  private static String CLASS_NAME = "AppRepository";


  public <T extends DataObject> void refresh(T obj) {
    if (obj == null) return;
    Class objCl = obj.getClass();
    App.h.logDebug(CLASS_NAME, "refresh", String.format("Refreshing '%s', with id '%s'", objCl.getSimpleName(), obj.id));
    try {
      // Matching is on the exact class with ==, not instanceof, so a subclass of any list view
      // falls through to the generic DAO refresh below.
      if (objCl == DeveloperListViewObject.class) {
        ((DeveloperListViewObject)obj)
                .update(getListDeveloper(obj.id));
      } else if (objCl == FranchiseListViewObject.class) {
        ((FranchiseListViewObject)obj)
                .update(getListFranchise(obj.id));
      } else if (objCl == FriendListViewObject.class) {
        ((FriendListViewObject)obj)
                .update(getListFriend(obj.id));
      } else if (objCl == GenreListViewObject.class) {
        ((GenreListViewObject)obj)
                .update(getListGenre(obj.id));
      } else if (objCl == HardwareListViewObject.class) {
        App.h.logWarn(CLASS_NAME, "refresh", "HardwareListViewObject, needs to implement custom");
      } else if (objCl == LabelListViewObject.class) {
        ((LabelListViewObject)obj)
                .update(getListLabel(obj.id));
      } else if (objCl == PlatformListViewObject.class) {
        ((PlatformListViewObject)obj)
                .update(getListPlatform(obj.id));
      } else if (objCl == PublisherListViewObject.class) {
        ((PublisherListViewObject)obj)
                .update(getListPublisher(obj.id));
      } else {
        // Any other DataObject is reloaded in place from its DAO by id.
        getDao(objCl).refresh(obj);
      }
    } catch (SQLException ex) {
      // SQL failures are only logged, so the caller cannot tell whether obj was actually
      // refreshed.
      App.h.logException(CLASS_NAME, ex);
    }
  }

  // Every game is queued with change_type 1 whatever the cloud settings, unlike the register
  // methods below. A failed insert skips only that game; sync is launched afterwards in any case.
  public void registerAllGamesForInitialCloudSync() {
    List<Integer> gameIds = getAllIds(Game.class);
    Dao dao = getDao(CloudUploadQueueItem.class);
    for (int gameId : gameIds) {
      try {
        CloudUploadQueueItem item = new CloudUploadQueueItem();
        item.created_on = App.h.getDateNow();
        item.item_id = gameId;
        item.change_type = 1;
        dao.create(item);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    launchCloudSync();
  }

  public void registerGameForCloudSync(Game game, int changeType) {
    App.h.logDebug(CLASS_NAME, "Should Registered for Cloud Upload?");
    // Queuing needs both a non-empty private key and auto-upload enabled; otherwise the method
    // returns silently.
    String pref = AppSettings.getPref("CLEVER_GAMER_PRIVATE_KEY", null);
    if (App.h.isNullOrEmpty(pref))
      return; // is NOT enabled
    boolean isEnabled = AppSettings.getBoolean("CLEVER_GAMER_AUTO_UPLOAD_SERVICE_ENABLED", false);
    if (!isEnabled) return;
    App.h.logDebug(CLASS_NAME, "Registered for Cloud Upload");
    // Sync is launched only when the queue add reports true.
    if (!App.db.addGameToCloudUploadQueue(game.id, changeType))
      return;
    App.h.logDebug("CloudShareHelper", "No network available");
    launchCloudSync();
  }

  public void registerGameIdsForCloudSync(List<Integer> gameIds, int changeType) {
    String pref = AppSettings.getPref("CLEVER_GAMER_PRIVATE_KEY", null);
    if (App.h.isNullOrEmpty(pref))
      return; // is NOT enabled
    boolean isEnabled = AppSettings.getBoolean("CLEVER_GAMER_AUTO_UPLOAD_SERVICE_ENABLED", false);
    if (!isEnabled) return;
    App.h.logDebug(CLASS_NAME, "Registered for Cloud Upload");
    // The per-game add result is ignored here, and sync is launched even for an empty list.
    for (int gameId: gameIds)
      App.db.addGameToCloudUploadQueue(gameId, changeType);
    launchCloudSync();
  }

  public void resetHowLongToBeatOnGames() {
    // Resetting sets the score to 0 and the date and JSON to null for every game.
    execSQL(
            "UPDATE Game SET" +
                    " hltb_main_story_updated_on = null," +
                    " hltb_main_story = 0," +
                    " hltb_json = null"
    );
    // UpdateBulk with an empty id list tells listeners that games changed without naming any.
    App.bus.post(new GamesChangedEvent(DbAction.UpdateBulk, new ArrayList<Integer>()));
  }

  public void resetMetacriticOnGames() {
    execSQL(
            "UPDATE Game SET" +
                    " mc_score_updated_on = null," +
                    " mc_score = 0," +
                    " mc_json = null"
    );
    App.bus.post(new GamesChangedEvent(DbAction.UpdateBulk, new ArrayList<Integer>()));
  }

  /**
   * Retries failed cloud uploads by removing the error flag and message
   */
  public void retryCloudUploadFailed() {
    // Only rows flagged as failed (is_failed = 1) are touched. Their flag and message are cleared
    // so they can be picked up again. No event is posted.
    String tableName = "CloudUploadQueueItem";
    String sql = String.format(
            "UPDATE %s SET %s = 0, %s = null WHERE %s = 1",
            tableName, "is_failed",
            "error_message",
            "is_failed");
    db.getWritableDatabase().execSQL(sql);
  }

  public <T extends DataObject>void save(final List<T> items, final SaveOptions postEvents) {
    try {
      // An empty list is a no-op. The batch runs on the DAO of the first item's class, while each
      // item is still saved individually with postEvents.
      if (items.size() == 0) return;
      Dao d = getDao(items.get(0).getClass());
      d.callBatchTasks(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
          for (DataObject o : items)
            save(o, postEvents);
          return null;
        }
      });
    }catch (Exception ex){
      App.h.logException(CLASS_NAME, ex);
    }
  }

  public boolean saveFriend(final Friend friend) {
    boolean result = save(friend, SaveOptions.PostEvents);
    // Loan lists are written only when the friend itself saved; the returned value reflects only
    // that save, not the loan saves.
    if (result) {
      if (friend.game_loans_current.hasChanges()) {
        try{
          Dao dao2 = getDao(GameLoan.class);
          dao2.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
              List<Integer> changedGameIds= new ArrayList<>();
              // update any added
              for (GameLoan item : friend.game_loans_current.addedItems) {
                // Loans are saved with SaveOptions.None, so they post no events of their own.
                save(item, SaveOptions.None);
                changedGameIds.add(item.id);
              }
              // update any changed
              for (GameLoan item : friend.game_loans_current.changedItems) {
                save(item, SaveOptions.None);
                changedGameIds.add(item.id);
              }
              // Pending changes are accepted only after every save in the batch returns; if one
              // throws, this line is skipped and the changes stay pending.
              friend.game_loans_current.acceptChanges();
              return null;
            }
          });
        }catch(Exception ex){
          App.h.logException(CLASS_NAME, ex);
        }
      }
      if (friend.game_loans_previous.hasChanges()) {
        try{
          Dao dao2 = getDao(GameLoan.class);
          dao2.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
              List<Integer> changedGameIds= new ArrayList<>();
              // update any added
              for (GameLoan item : friend.game_loans_previous.addedItems) {
                save(item, SaveOptions.None);
                changedGameIds.add(item.id);
              }
              // update any changed
              for (GameLoan item : friend.game_loans_previous.changedItems) {
                save(item, SaveOptions.None);
                changedGameIds.add(item.id);
              }
              // delete any deleted
              for (GameLoan item : friend.game_loans_previous.deletedItems) {
                // Deleted previous loans are removed rather than saved, and still accepted
                // afterwards.
                delete(GameLoan.class, item);
                changedGameIds.add(item.id);
              }
              friend.game_loans_previous.acceptChanges();
              return null;
            }
          });
        }catch(Exception ex){
          App.h.logException(CLASS_NAME, ex);
        }
      }
      if (friend.hardware_loans_current.hasChanges()) {
        try{
          Dao dao2 = getDao(HardwareLoan.class);
          dao2.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
              List<Integer> changedHwIds= new ArrayList<>();
              // update any added
              for (HardwareLoan item : friend.hardware_loans_current.addedItems) {
                save(item, SaveOptions.None);
                changedHwIds.add(item.id);
              }
              // update any changed
              for (HardwareLoan item : friend.hardware_loans_current.changedItems) {
                save(item, SaveOptions.None);
                changedHwIds.add(item.id);
              }
              friend.hardware_loans_current.acceptChanges();
              return null;
            }
          });
        }catch(Exception ex){
          App.h.logException(CLASS_NAME, ex);
        }
      }
      if (friend.hardware_loans_previous.hasChanges()) {
        try{
          Dao dao2 = getDao(HardwareLoan.class);
          dao2.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
              List<Integer> changedHwIds= new ArrayList<>();
              // update any added
              for (HardwareLoan item : friend.hardware_loans_previous.addedItems) {
                save(item, SaveOptions.None);
                changedHwIds.add(item.id);
              }
              // update any changed
              for (HardwareLoan item : friend.hardware_loans_previous.changedItems) {
                save(item, SaveOptions.None);
                changedHwIds.add(item.id);
              }
              // delete any deleted
              for (HardwareLoan item : friend.hardware_loans_previous.deletedItems) {
                delete(HardwareLoan.class, item);
                changedHwIds.add(item.id);
              }
              friend.hardware_loans_previous.acceptChanges();
              return null;
            }
          });
        }catch(Exception ex){
          App.h.logException(CLASS_NAME, ex);
        }
      }
    }
    return result;
  }

}
