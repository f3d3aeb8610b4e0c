SELECT pl.id, pl.name, COUNT(*)
 FROM Game g INNER JOIN Platform pl ON pl.id = g.platform_id
 WHERE g.is_wishlist_item = 0
 GROUP BY pl.id
