SELECT ge.id, ge.name, COUNT(DISTINCT g.id)
 FROM Game g INNER JOIN GameGenre gg ON gg.game_id = g.id INNER JOIN Genre ge ON ge.id = gg.genre_id
 WHERE g.is_wishlist_item = 0
 GROUP BY ge.id
