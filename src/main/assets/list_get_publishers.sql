SELECT pu.id,
 pu.name,
 pu.description_short,
 pu.image_url_small,
 pu.image_url_thumb,
 pu.image_filename,
 (SELECT COUNT(DISTINCT g.id) FROM GamePublisher l INNER JOIN Game g ON g.id = l.game_id WHERE l.publisher_id = pu.id),
 (SELECT COUNT(DISTINCT g.id) FROM GamePublisher l INNER JOIN Game g ON g.id = l.game_id WHERE l.publisher_id = pu.id AND g.is_wishlist_item = 1)
 FROM Publisher pu
 WHERE %s
