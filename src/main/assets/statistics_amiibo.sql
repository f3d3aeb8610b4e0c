SELECT (SELECT COUNT(*) FROM Amiibo WHERE type = 1 AND is_owned = 1),
 (SELECT COUNT(*) FROM Amiibo WHERE type = 1 AND is_wishlist = 1),
 (SELECT COUNT(*) FROM Amiibo WHERE type <> 1 AND is_owned = 1),
 (SELECT COUNT(*) FROM Amiibo WHERE type <> 1 AND is_wishlist = 1)
