SELECT g.id,
 g.name,
 g.title_to_sort_on,
 g.image_url_small,
 g.image_url_thumb,
 g.image_filename,
 (SELECT pl.id || ':::' || pl.name FROM Platform pl WHERE pl.id = g.platform_id),
 [[DEVELOPER_SELECT]],
 [[FRANCHISE_SELECT]],
 [[GENRE_SELECT]],
 (SELECT GROUP_CONCAT(n, '###') FROM (SELECT la.id || ':::' || la.name || ':::' || la.background_color || ':::' || la.foreground_color
  || ':::' || la.hide_on_view_grid || ':::' || la.hide_on_view_list || ':::' || la.hide_on_view_list_small || ':::' || la.hide_on_view_list_big
  || ':::' || la.list_marker_enabled_grid || ':::' || la.list_marker_enabled_list || ':::' || la.list_marker_enabled_list_small || ':::' || la.list_marker_enabled_list_big
  || ':::' || la.list_marker_width_grid || ':::' || la.list_marker_width_list || ':::' || la.list_marker_width_list_small || ':::' || la.list_marker_width_list_big
  || ':::' || la.list_marker_color_grid || ':::' || la.list_marker_color_list || ':::' || la.list_marker_color_list_small || ':::' || la.list_marker_color_list_big AS n
  FROM Label la INNER JOIN GameLabel gla ON la.id = gla.label_id AND gla.game_id = g.id)),
 [[PUBLISHER_SELECT]],
 g.edition,
 g.user_rating,
 replace(substr(g.release_date, 1, 10), '-', ''),
 g.mc_score,
 g.hltb_main_story,
 g.image_url_medium,
 g.created_on,
 NULLIF(g.videos_json, '[]'),
 NULLIF(g.images_json, '[]'),
 g.collector_has_digital,
 g.sell_price,
 g.purchased_price,
 g.notes,
 g.collector_has_box,
 g.collector_has_disc_or_card,
 g.collector_has_manual,
 g.collector_has_other,
 g.collector_is_complete_in_box,
 g.collector_is_sealed,
 g.collector_has_digital,
 (SELECT GROUP_CONCAT(ge.name, ', ') FROM Genre ge INNER JOIN GameGenre gge ON ge.id = gge.genre_id AND gge.game_id = g.id),
 (SELECT COUNT(*) FROM GameMOD gm WHERE gm.game_id = g.id),
 (SELECT COUNT(*) FROM GameDLC gdl WHERE gdl.game_id = g.id)
 FROM Game g%s
 WHERE %s
 GROUP BY g.id
