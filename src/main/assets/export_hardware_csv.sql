SELECT hw.id,
 hw.name AS name,
 (SELECT GROUP_CONCAT(x.name, ', ') FROM Platform x INNER JOIN HardwarePlatform l ON l.platform_id = x.id WHERE l.hardware_id = hw.id) AS platforms,
 br.name AS brand,
 hw.edition AS edition,
 substr(hw.release_date, 1, 10) AS release_date,
 (SELECT COUNT(*) FROM HardwareItem l WHERE l.hardware_id = hw.id) AS items,
 (SELECT GROUP_CONCAT(x.name, ', ') FROM Label x INNER JOIN HardwareLabel l ON l.label_id = x.id WHERE l.hardware_id = hw.id) AS labels,
 hw.purchased_price AS purchased_price,
 hw.sell_price AS sell_price,
 hw.notes AS notes
 FROM Hardware hw LEFT JOIN Brand br ON br.id = hw.brand_id%s
 ORDER BY hw.name
