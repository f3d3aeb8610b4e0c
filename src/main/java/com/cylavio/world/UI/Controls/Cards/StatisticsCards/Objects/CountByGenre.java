/*
 * Pie-chart slice that counts games per genre, labeled with the genre's name and sized by count.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects;

import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;

public class CountByGenre implements Statistics.PieChartData {
    public Genre genre;
    public int count;

    public CountByGenre(int id, String name, int count) {
        // A new Genre is built with only id and name set, which is all that getName needs for the
        // label.
        this.genre = new Genre();

        this.genre.id = id;
        this.genre.name = name;

        this.count = count;
    }

    @Override
    public String getName() {
        return genre.name;
    }

    @Override
    public int getNumber() {
        return count;
    }
}
