SELECT pl.id,
 pl.name,
 pl.description_short,
 pl.image_url_small,
 pl.image_url_thumb,
 pl.image_filename,
 (SELECT COUNT(*) FROM Game g WHERE g.platform_id = pl.id),
 (SELECT COUNT(*) FROM Game g WHERE g.platform_id = pl.id AND g.is_wishlist_item = 1),
 (SELECT COUNT(DISTINCT hw.id) FROM HardwarePlatform l INNER JOIN Hardware hw ON hw.id = l.hardware_id WHERE l.platform_id = pl.id),
 (SELECT COUNT(DISTINCT hw.id) FROM HardwarePlatform l INNER JOIN Hardware hw ON hw.id = l.hardware_id WHERE l.platform_id = pl.id AND hw.is_wishlist_item = 1)
 FROM Platform pl
 WHERE %s
