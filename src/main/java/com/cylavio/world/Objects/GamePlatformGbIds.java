/*
 * Pairs two long ids; the game id arrives boxed, so passing null throws NullPointerException on
 * unboxing.
 */
package com.cylavio.world.Objects;

/**
 * Contains the Game- and Platform-ID
 */
public class GamePlatformGbIds {
    public long game_gb_id;
    public long platform_gb_id;

    public GamePlatformGbIds(Long game_gb_id, long platform_gb_id) {
        this.game_gb_id = game_gb_id;
        this.platform_gb_id = platform_gb_id;
    }
}
