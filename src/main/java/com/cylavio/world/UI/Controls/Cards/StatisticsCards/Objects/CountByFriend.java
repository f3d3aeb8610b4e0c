/*
 * Pie-chart slice that counts items per friend, labeled with the friend's name and sized by count.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects;

import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;

public class CountByFriend implements Statistics.PieChartData {
    public Friend friend;
    public int count;

    public CountByFriend(int id, String name, int count) {
        // A new Friend is built with only id and name set, which is all that getName needs for the
        // slice label.
        this.friend = new Friend();

        this.friend.id = id;
        this.friend.name = name;

        this.count = count;
    }

    @Override
    public String getName() {
        return friend.name;
    }

    @Override
    public int getNumber() {
        return count;
    }
}
