SELECT (SELECT COUNT(*) FROM Hardware WHERE is_wishlist_item = 0),
 (SELECT COUNT(*) FROM Hardware WHERE is_wishlist_item = 1),
 (SELECT IFNULL(SUM(purchased_price), 0) FROM Hardware WHERE is_wishlist_item = 0),
 (SELECT COUNT(*) FROM HardwareItem hi INNER JOIN Hardware hw ON hw.id = hi.hardware_id WHERE hw.is_wishlist_item = 0),
 (SELECT IFNULL(SUM(sell_price), 0) FROM Hardware WHERE is_wishlist_item = 0)
