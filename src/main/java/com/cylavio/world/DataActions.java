/*
 * Deletes data objects from the database through db.deleteById and db.deleteByIds. For brands,
 * developers, franchises, games, platforms and publishers, the custom image file is removed first;
 * friends, hardware and labels have only their rows deleted. Single-item methods take the full
 * data object, and list methods take list-view objects, remove their images one by one and then
 * delete all rows in one batch call.
 */
package com.cylavio.world;

import static com.cylavio.world.App.db;
import static com.cylavio.world.App.h;

import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Views.ListViews.BrandListViewObject;
import com.cylavio.world.Objects.Views.ListViews.DeveloperListViewObject;
import com.cylavio.world.Objects.Views.ListViews.FranchiseListViewObject;
import com.cylavio.world.Objects.Views.ListViews.FriendListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.LabelListViewObject;
import com.cylavio.world.Objects.Views.ListViews.PlatformListViewObject;
import com.cylavio.world.Objects.Views.ListViews.PublisherListViewObject;

import java.util.List;

public class DataActions {


    public static void deleteBrand(Brand brand) {
        deleteCustomImage(brand.getImageFilename());
        deleteItem(brand);
    }
    public static void deleteBrands(List<BrandListViewObject> brands) {
        for (BrandListViewObject b : brands) {
            deleteCustomImage(b.image_filename);
        }
        deleteItems(brands);
    }
    /**
     * A null or empty filename means the item has no custom image, so no file is deleted.
     */
    private static void deleteCustomImage(String image_filename) {
        boolean skipDefaultImage = h.isNullOrEmpty(image_filename);
        if (!skipDefaultImage) {
            h.deleteFile(image_filename);
        }
    }

    public static void deleteDeveloper(Developer developer) {
        deleteCustomImage(developer.getImageFilename());
        deleteItem(developer);
    }
    public static void deleteDevelopers(List<DeveloperListViewObject> developers) {
        for (DeveloperListViewObject d : developers) {
            deleteCustomImage(d.image_filename);
        }
        deleteItems(developers);
    }

    public static void deleteFranchise(Franchise franchise) {
        deleteCustomImage(franchise.getImageFilename());
        deleteItem(franchise);
    }
    public static void deleteFranchises(List<FranchiseListViewObject> franchises) {
        for (FranchiseListViewObject f : franchises) {
            deleteCustomImage(f.image_filename);
        }
        deleteItems(franchises);
    }

    public static void deleteFriend(Friend friend) {
        deleteItem(friend);
    }
    public static void deleteFriends(List<FriendListViewObject> friends) {
        deleteItems(friends);
    }

    /**
     * The only single delete that accepts null, in which case it returns false without touching
     * anything. After the row is removed, the game is passed with the value 3 to
     * db.registerGameForCloudSync; the batch deleteGames makes no such call.
     */
    public static boolean deleteGame(Game game) {
        if (game == null) {
            return false;
        }
        else {
            deleteCustomImage(game.getImageFilename());
            deleteItem(game);
            db.registerGameForCloudSync(game, 3);
            return true;
        }
    }
    public static void deleteGames(List<GameListViewObject> games) {
        for (GameListViewObject g : games) {
            deleteCustomImage(g.image_filename);
        }
        deleteItems(games);
    }

    public static void deleteHardware(Hardware hardware) {
        deleteItem(hardware);
    }
    public static void deleteHardwares(List<HardwareListViewObject> hardwares) {
        deleteItems(hardwares);
    }

    /**
     * Shared by all single deletes: removes the row whose id the object carries.
     */
    public static <T extends DataObject> void deleteItem(T object) {
        db.deleteById(object);
    }
    /**
     * Shared by all list deletes: removes every listed row in one database call, and an empty list
     * is passed on unchanged.
     */
    public static <T extends DataObject> void deleteItems(List<T> objects) {
        db.deleteByIds(objects);
    }

    public static void deleteLabel(Label label) {
        deleteItem(label);
    }
    public static void deleteLabels(List<LabelListViewObject> labels) {
        deleteItems(labels);
    }

    public static void deletePlatform(Platform platform) {
        deleteCustomImage(platform.getImageFilename());
        deleteItem(platform);
    }
    public static void deletePlatforms(List<PlatformListViewObject> platforms) {
        for (PlatformListViewObject p : platforms) {
            deleteCustomImage(p.image_filename);
        }
        deleteItems(platforms);
    }

    public static void deletePublisher(Publisher publisher) {
        deleteCustomImage(publisher.getImageFilename());
        deleteItem(publisher);
    }
    public static void deletePublishers(List<PublisherListViewObject> publishers) {
        for (PublisherListViewObject p : publishers) {
            deleteCustomImage(p.image_filename);
        }
        deleteItems(publishers);
    }
}
