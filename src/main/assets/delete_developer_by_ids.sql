DELETE FROM GameDeveloper WHERE developer_id IN ([IDS]);
 DELETE FROM Developer WHERE id IN ([IDS])
