SELECT f.id,
 f.name,
 f.description_short,
 f.image_url_small,
 f.image_url_thumb,
 f.image_filename,
 (SELECT COUNT(DISTINCT g.id) FROM GameFranchise l INNER JOIN Game g ON g.id = l.game_id WHERE l.franchise_id = f.id),
 (SELECT COUNT(DISTINCT g.id) FROM GameFranchise l INNER JOIN Game g ON g.id = l.game_id WHERE l.franchise_id = f.id AND g.is_wishlist_item = 1)
 FROM Franchise f
 WHERE %s
