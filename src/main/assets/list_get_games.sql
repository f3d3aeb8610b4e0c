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
 g.collector_has_digital
 FROM Game g%s
 WHERE %s
 GROUP BY g.id
