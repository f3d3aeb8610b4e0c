DELETE FROM GameLoan WHERE friend_id IN ([IDS]);
 DELETE FROM HardwareLoan WHERE friend_id IN ([IDS]);
 DELETE FROM Friend WHERE id IN ([IDS])
