DELETE FROM GameGenre WHERE genre_id IN ([IDS]);
 DELETE FROM Genre WHERE id IN ([IDS])
