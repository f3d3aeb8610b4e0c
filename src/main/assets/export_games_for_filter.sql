SELECT g.id, g.name, pl.name
 FROM Game g LEFT JOIN Platform pl ON pl.id = g.platform_id
 WHERE g.is_wishlist_item = 0
