DELETE FROM GameFranchise WHERE franchise_id IN ([IDS]);
 DELETE FROM Franchise WHERE id IN ([IDS])
