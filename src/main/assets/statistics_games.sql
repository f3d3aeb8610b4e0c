SELECT (SELECT COUNT(*) FROM Game WHERE is_wishlist_item = 0),
 (SELECT COUNT(*) FROM Game WHERE is_wishlist_item = 1),
 (SELECT IFNULL(SUM(purchased_price), 0) FROM Game WHERE is_wishlist_item = 0),
 (SELECT COUNT(*) FROM GameDLC d INNER JOIN Game g ON g.id = d.game_id WHERE g.is_wishlist_item = 0),
 (SELECT COUNT(*) FROM GameMOD m INNER JOIN Game g ON g.id = m.game_id WHERE g.is_wishlist_item = 0),
 (SELECT IFNULL(SUM(sell_price), 0) FROM Game WHERE is_wishlist_item = 0)
