/*
 * Statistics screen: makes sure app data is loaded, inflates the statistics layout, and then fills
 * its card container with five statistic cards in a fixed order.
 */
package com.cylavio.world.UI.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylavio.world.App;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.AmiiboStatisticCard;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.GameStatisticCard;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.HardwareStatisticCard;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.LoanStatisticCard;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.SkylandersStatisticCard;

public class StatisticsFragment extends android.app.Fragment {
    private LinearLayout layout_cards;

    public static Fragment newInstance() {
        return new StatisticsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // App.loadApp runs with the application context only when App.isLoaded is false, and it
        // runs before the layout is inflated.
        if (!App.isLoaded) {
            App.loadApp(this.getActivity().getApplicationContext());
        }

        View layout = inflater.inflate(R.layout.statistics, container, false);
        // The card container is kept in a field so that onViewCreated can fill it.
        layout_cards = (LinearLayout) layout.findViewById(R.id.layout_cards);

        return layout;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // add statistic cards
        // clear first
        layout_cards.removeAllViews();

        // The order of the addView calls is the on-screen order: games, hardware, amiibo,
        // Skylanders, then loans. Each card is built with the hosting activity as its context.
        layout_cards.addView(new GameStatisticCard(this.getActivity()));
        layout_cards.addView(new HardwareStatisticCard(this.getActivity()));
        layout_cards.addView(new AmiiboStatisticCard(this.getActivity()));
        layout_cards.addView(new SkylandersStatisticCard(this.getActivity()));
        layout_cards.addView(new LoanStatisticCard(this.getActivity()));
    }
}
