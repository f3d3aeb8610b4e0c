UPDATE Game SET platform_id = NULL WHERE platform_id IN ([IDS]);
 DELETE FROM HardwarePlatform WHERE platform_id IN ([IDS]);
 DELETE FROM Platform WHERE id IN ([IDS])
