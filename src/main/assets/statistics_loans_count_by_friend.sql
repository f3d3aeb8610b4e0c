SELECT (SELECT COUNT(*) FROM GameLoan lo WHERE lo.friend_id = fr.id),
 (SELECT COUNT(*) FROM HardwareLoan lo WHERE lo.friend_id = fr.id),
 fr.name,
 fr.first_name,
 fr.id
 FROM Friend fr
