UPDATE Hardware SET brand_id = NULL WHERE brand_id IN ([IDS]);
 DELETE FROM Brand WHERE id IN ([IDS])
