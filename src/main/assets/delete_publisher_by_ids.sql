DELETE FROM GamePublisher WHERE publisher_id IN ([IDS]);
 DELETE FROM Publisher WHERE id IN ([IDS])
