SELECT fr.id,
 fr.name,
 fr.first_name,
 fr.street,
 fr.city,
 fr.country,
 fr.image_url,
 fr.image_filename,
 (SELECT COUNT(*) FROM GameLoan lo WHERE lo.friend_id = fr.id AND lo.end_of_loan IS NULL),
 (SELECT COUNT(*) FROM HardwareLoan lo WHERE lo.friend_id = fr.id AND lo.end_of_loan IS NULL)
 FROM Friend fr
 WHERE %s
