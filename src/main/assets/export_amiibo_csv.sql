SELECT amiibo_id, type, count, notes
 FROM Amiibo
 WHERE is_owned = %s AND is_wishlist = %s
