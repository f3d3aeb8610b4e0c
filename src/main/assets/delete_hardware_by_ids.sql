DELETE FROM HardwareItem WHERE hardware_id IN ([IDS]);
 DELETE FROM HardwareLabel WHERE hardware_id IN ([IDS]);
 DELETE FROM HardwareLoan WHERE hardware_id IN ([IDS]);
 DELETE FROM HardwarePlatform WHERE hardware_id IN ([IDS]);
 DELETE FROM Hardware WHERE id IN ([IDS])
