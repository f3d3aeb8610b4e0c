SELECT ge.id,
 ge.name,
 ge.description_short,
 ge.image_url_small,
 ge.image_url_thumb,
 ge.image_filename,
 (SELECT COUNT(DISTINCT g.id) FROM GameGenre l INNER JOIN Game g ON g.id = l.game_id WHERE l.genre_id = ge.id AND g.is_wishlist_item = 0),
 (SELECT COUNT(DISTINCT g.id) FROM GameGenre l INNER JOIN Game g ON g.id = l.game_id WHERE l.genre_id = ge.id AND g.is_wishlist_item = 1)
 FROM Genre ge
 WHERE %s
