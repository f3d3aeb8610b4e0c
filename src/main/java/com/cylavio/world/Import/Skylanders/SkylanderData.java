/*
 * Loads Skylanders reference data from the bundled data_skylanders.json asset into a lazily
 * created singleton and links the records together. The JSON is one object whose keys each name an
 * array of objects, and each element is handed to the matching record class to read its own
 * fields. After parsing, preLoad turns id fields into references to the parsed objects (elements,
 * games, types, drivers) and fills in image URLs. A read error is logged rather than thrown,
 * leaving whatever was parsed so far.
 */
package com.cylavio.world.Import.Skylanders;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.JsonReader;

import com.cylavio.world.App;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderAdventure;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCar;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCarType;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCharacter;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCharacterType;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCreationCrystals;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderElement;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderGame;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderMagicItem;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderTrap;
import com.cylavio.world._common.Objects.Stopwatch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SkylanderData
{
    private static final String CLASS_NAME = "SkylanderData";
    private static SkylanderData instance;
    
    /**
     * Each list is filled from the JSON array with the same key; cars and cars_unlockables share
     * the SkylanderCar type.
     */
    public List<SkylanderElement> elements = new ArrayList<>();
    public List<SkylanderCharacter> characters = new ArrayList<>();
    public List<SkylanderCar> cars = new ArrayList<>();
    public List<SkylanderCar> cars_unlockables = new ArrayList<>();
    public List<SkylanderAdventure> adventures = new ArrayList<>();
    public List<SkylanderCharacterType> character_types = new ArrayList<>();
    public List<SkylanderCarType> car_types = new ArrayList<>();
    public List<SkylanderGame> games = new ArrayList<>();
    public List<SkylanderTrap> traps = new ArrayList<>();
    public List<SkylanderMagicItem> magic_items = new ArrayList<>();
    public List<SkylanderCreationCrystals> creation_crystals = new ArrayList<>();

    /**
     * Private, so the only way to build the data is through getInstance.
     */
    private SkylanderData(Context context)
    {
        try
        {
            // ACCESS_STREAMING opens the asset for sequential reading, which is all JsonReader
            // needs.
            JsonReader reader = new JsonReader(new InputStreamReader(context.getAssets().open("data_skylanders.json", AssetManager.ACCESS_STREAMING)));
            
            reader.beginObject();
            while (reader.hasNext())
            {
                String name = reader.nextName();
                reader.beginArray();
                while (reader.hasNext())
                {
                    // Each element is opened here and closed after the switch, so a record
                    // constructor reads only the fields inside one object. Every top-level key
                    // must match a case, because for any other key a non-empty object's fields
                    // stay unread and endObject throws.
                    reader.beginObject();
                    switch (name)
                    {
                        case "elements": elements.add(new SkylanderElement(reader)); break;
                        case "characters": characters.add(new SkylanderCharacter(reader)); break;
                        case "cars": cars.add(new SkylanderCar(reader)); break;
                        case "cars_unlockables": cars_unlockables.add(new SkylanderCar(reader)); break;
                        case "adventures": adventures.add(new SkylanderAdventure(reader)); break;
                        case "character_types": character_types.add(new SkylanderCharacterType(reader)); break;
                        case "car_types": car_types.add(new SkylanderCarType(reader)); break;
                        case "games": games.add(new SkylanderGame(reader)); break;
                        case "traps": traps.add(new SkylanderTrap(reader)); break;
                        case "magic_items": magic_items.add(new SkylanderMagicItem(reader)); break;
                        case "creation_crystals": creation_crystals.add(new SkylanderCreationCrystals(reader)); break;
                    }
                    reader.endObject();
                }
                reader.endArray();
            }
            reader.endObject();
            // preLoad must follow the full parse, since links look up ids across lists that the
            // JSON may list in any order. If reading throws, preLoad is skipped and the references
            // and image URLs stay unset.
            preLoad();
        }
        catch (IOException e)
        {
            App.h.logException(CLASS_NAME, e);
        }
    }

    /**
     * The first call parses the asset on the calling thread and logs how long it took. Later calls
     * return the same object, even one left partly filled by a read error.
     */
    public static SkylanderData getInstance()
    {
        if (instance == null)
        {
            Stopwatch stopwatch = new Stopwatch();
            instance = new SkylanderData(App.context);
            stopwatch.logTime("SkylanderData json load");
        }
        return instance;
    }
    
    /**
     * Uses App.h.getById to look up each record's id fields in the parsed lists and sets a small
     * and a big image URL from the record id. The two URLs differ only in height, 192 for small
     * and 512 for big.
     */
    private void preLoad()
    {
        // MAGIC ITEMS
        for(SkylanderMagicItem magicItem: magic_items)
        {
            magicItem.image_small = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_192,q_85/skylanders/magic_items/%s.png", magicItem.id);
            magicItem.image_big = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_512,q_85/skylanders/magic_items/%s.png", magicItem.id);
        }
        
        // CHARACTERS
        for(SkylanderCharacter character: characters)
        {
            character.element = App.h.getById(elements, character.element_id);
            
            // Each id in game_ids and type_ids appends exactly one entry, whatever getById returns
            // for it, keeping the ids' order.
            for(int id: character.game_ids)
                character.games.add(App.h.getById(games, id));
            
            for(int id: character.type_ids)
                character.types.add(App.h.getById(character_types, id));

            character.image_small = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_192,q_85/skylanders/characters/%s.png", character.id);
            character.image_big = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_512,q_85/skylanders/characters/%s.png", character.id);
        }

        // CARS
        for(SkylanderCar car: cars)
        {
            car.element = App.h.getById(elements, car.element_id);
            car.type = App.h.getById(car_types, car.type_id);
            car.image_small = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_192,q_85/skylanders/cars/%s.png", car.id);
            car.image_big = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_512,q_85/skylanders/cars/%s.png", car.id);

            // Signature drivers point at the same character objects linked above, so they share
            // those characters' element, games and types.
            for(int id: car.signature_driver_ids)
                car.signature_drivers.add(App.h.getById(characters, id));
        }

        // UNLOCKABLE CARS
        for(SkylanderCar car: cars_unlockables)
        {
            car.element = App.h.getById(elements, car.element_id);
            car.type = App.h.getById(car_types, car.type_id);
            car.image_small = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_192,q_85/skylanders/cars/%s.png", car.id);
            car.image_big = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_512,q_85/skylanders/cars/%s.png", car.id);

            for(int id: car.signature_driver_ids)
                car.signature_drivers.add(App.h.getById(characters, id));
        }
        
        // ADVENTURES
        for(SkylanderAdventure adventure: adventures)
        {
            // Adventures have no element; they link only to games, and their images come from the
            // adventure_packs folder.
            adventure.image_small = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_192,q_85/skylanders/adventure_packs/%s.png", adventure.id);
            adventure.image_big = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_512,q_85/skylanders/adventure_packs/%s.png", adventure.id);
            
            for(int id: adventure.game_ids)
                adventure.games.add(App.h.getById(games, id));
        }
        
        // TRAPS
        for(SkylanderTrap trap: traps)
        {
            trap.image_small = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_192,q_85/skylanders/traps/%s.png", trap.id);
            trap.image_big = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_512,q_85/skylanders/traps/%s.png", trap.id);
            // Traps link only an element, with no games or types.
            trap.element = App.h.getById(elements, trap.element_id);
        }
        
        // CREATION CRYSTALS
        for(SkylanderCreationCrystals creationCrystals: creation_crystals)
        {
            // Creation crystals, like traps, link only an element and take images from their own
            // folder.
            creationCrystals.element = App.h.getById(elements, creationCrystals.element_id);
            creationCrystals.image_small = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_192,q_85/skylanders/creation_crystals/%s.png", creationCrystals.id);
            creationCrystals.image_big = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_512,q_85/skylanders/creation_crystals/%s.png", creationCrystals.id);
        }
    }
}
