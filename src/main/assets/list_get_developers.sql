SELECT d.id,
 d.name,
 d.description_short,
 d.image_url_small,
 d.image_url_thumb,
 d.image_filename,
 (SELECT COUNT(DISTINCT g.id) FROM GameDeveloper l INNER JOIN Game g ON g.id = l.game_id WHERE l.developer_id = d.id),
 (SELECT COUNT(DISTINCT g.id) FROM GameDeveloper l INNER JOIN Game g ON g.id = l.game_id WHERE l.developer_id = d.id AND g.is_wishlist_item = 1)
 FROM Developer d
 WHERE %s
