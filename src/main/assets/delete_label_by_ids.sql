DELETE FROM GameLabel WHERE label_id IN ([IDS]);
 DELETE FROM HardwareLabel WHERE label_id IN ([IDS]);
 DELETE FROM Label WHERE id IN ([IDS])
