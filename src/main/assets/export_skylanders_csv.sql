SELECT sky_id, type, count, level, notes
 FROM Skylander
 WHERE is_owned = %s AND is_wishlist = %s AND type BETWEEN 1 AND 5
