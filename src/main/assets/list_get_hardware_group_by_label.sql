SELECT hw.id,
 hw.name,
 hw.description_short,
 hw.image_url_small,
 hw.image_url_thumb,
 hw.image_filename,
 (SELECT GROUP_CONCAT(n, '###') FROM (SELECT pl.id || ':::' || pl.name AS n
  FROM Platform pl INNER JOIN HardwarePlatform hwp ON pl.id = hwp.platform_id AND hwp.hardware_id = hw.id)),
 (SELECT GROUP_CONCAT(n, '###') FROM (SELECT la.id || ':::' || la.name || ':::' || la.background_color || ':::' || la.foreground_color
  || ':::' || la.hide_on_view_grid || ':::' || la.hide_on_view_list || ':::' || la.hide_on_view_list_small
  || ':::' || la.list_marker_enabled_grid || ':::' || la.list_marker_enabled_list || ':::' || la.list_marker_enabled_list_small
  || ':::' || la.list_marker_width_grid || ':::' || la.list_marker_width_list || ':::' || la.list_marker_width_list_small
  || ':::' || la.list_marker_color_grid || ':::' || la.list_marker_color_list || ':::' || la.list_marker_color_list_small AS n
  FROM Label la INNER JOIN HardwareLabel hwl ON la.id = hwl.label_id AND hwl.hardware_id = hw.id)),
 (SELECT COUNT(*) FROM HardwareItem hwi WHERE hwi.hardware_id = hw.id),
 hw.edition,
 (SELECT br.id || ':::' || br.name FROM Brand br WHERE br.id = hw.brand_id),
 hw.sell_price
 FROM Hardware hw%s
 WHERE %s
 GROUP BY hw.id
