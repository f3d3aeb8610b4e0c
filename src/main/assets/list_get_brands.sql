SELECT b.id,
 b.name,
 b.description,
 b.image_url,
 b.image_filename,
 (SELECT COUNT(*) FROM Hardware hw WHERE hw.brand_id = b.id),
 (SELECT COUNT(*) FROM Hardware hw WHERE hw.brand_id = b.id AND hw.is_wishlist_item = 1)
 FROM Brand b
 WHERE %s
