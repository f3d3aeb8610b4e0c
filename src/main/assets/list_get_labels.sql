SELECT la.id,
 la.name,
 la.background_color,
 la.foreground_color,
 (SELECT COUNT(DISTINCT g.id) FROM GameLabel l INNER JOIN Game g ON g.id = l.game_id WHERE l.label_id = la.id),
 (SELECT COUNT(DISTINCT g.id) FROM GameLabel l INNER JOIN Game g ON g.id = l.game_id WHERE l.label_id = la.id AND g.is_wishlist_item = 1),
 (SELECT COUNT(DISTINCT hw.id) FROM HardwareLabel l INNER JOIN Hardware hw ON hw.id = l.hardware_id WHERE l.label_id = la.id),
 (SELECT COUNT(DISTINCT hw.id) FROM HardwareLabel l INNER JOIN Hardware hw ON hw.id = l.hardware_id WHERE l.label_id = la.id AND hw.is_wishlist_item = 1),
 la.hide_on_game,
 la.hide_on_game_wishlist,
 la.hide_on_hardware,
 la.hide_on_hardware_wishlist
 FROM Label la
 WHERE %s
