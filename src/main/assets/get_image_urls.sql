SELECT url FROM (
 SELECT image_url_small AS url FROM Game
 UNION SELECT image_url_medium FROM Game
 UNION SELECT image_url_thumb FROM Game
 UNION SELECT image_url_small FROM Hardware
 UNION SELECT image_url_small FROM Platform
 UNION SELECT image_url_small FROM Developer
 UNION SELECT image_url_small FROM Franchise
 UNION SELECT image_url_small FROM Genre
 UNION SELECT image_url_small FROM Publisher)
 WHERE url IS NOT NULL AND url <> ''
