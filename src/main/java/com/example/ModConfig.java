/*
 * Keeps the mod's settings in one shared static instance: trade groups and a language code, stored
 * as pretty-printed JSON in the loader's config directory. load reads the file into INSTANCE, or
 * writes the defaults if the file is absent. save writes INSTANCE over the file. Both print errors
 * instead of throwing.
 */
package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE_PATH = FabricLoader.getInstance().getConfigDir().resolve("super_trader.json");

    /**
     * load replaces this object outright, so references taken before loading keep the old
     * settings.
     */
    public static ModConfig INSTANCE = new ModConfig();

    // ПРОСТО СПИСОК ГРУПП (Пулы сделок)
    public List<TradeGroup> groups = new ArrayList<>();

    // ЯЗЫК (код языка, например "ru")
    public String language = "ru";

    public static void save() {
        try {
            String jsonText = GSON.toJson(INSTANCE);
            // TRUNCATE_EXISTING stops a shorter new JSON from leaving stale bytes of the old file
            // behind.
            Files.writeString(FILE_PATH, jsonText, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        } catch (Exception e) {
            System.out.println("Ошибка сохранения конфига: " + e.getMessage());
        }
    }

    public static void load() {
        try {
            if (!Files.exists(FILE_PATH)) {
                save();
            } else {
                String jsonText = Files.readString(FILE_PATH);
                ModConfig loaded = GSON.fromJson(jsonText, ModConfig.class);
                // Пустой файл даёт null - оставляем текущий конфиг
                if (loaded != null) {
                    INSTANCE = loaded;
                }
            }
        } catch (Exception e) {
            System.out.println("Ошибка чтения: " + e.getMessage());
        }
    }
}
