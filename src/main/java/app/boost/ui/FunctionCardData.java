/*
 * Builds the function card. Given the process that just ran, it picks at random three distinct
 * suggestion beans from the four candidates that fit that process. The constructor runs fillCards
 * once, and getCards returns the live list.
 */
package app.boost.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.entity.FunctionCardBean;
import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class FunctionCardData extends BaseCardData {
    /**
     * Filled by fillCards; each call appends three more beans without clearing the list.
     */
    List<FunctionCardBean> cards = new ArrayList<>();

    private AppEntity.ProcessType processType;

    public FunctionCardData(AppEntity.ProcessType type) {
        super();
        processType = type;
        fillCards(processType);
    }


    @Override
    public CardType getCardType() {
        return CardType.FuncitonCard;
    }

    public AppEntity.ProcessType getProcessType() {
        return processType;
    }

    public List<FunctionCardBean> getCards() {
        return cards;
    }

    /**
     * Returns numValues distinct integers from minCandidate to maxCandidate inclusive, in random
     * order, or null when the range is empty or holds fewer values than requested.
     */
    public static int[] pickDistinctIndices(int minCandidate, int maxCandidate, int numValues) {
        int i;
        int countCandidates = maxCandidate - minCandidate + 1;
        if (maxCandidate < minCandidate || numValues > countCandidates) {
            return null;
        }
        // Fills candidates with every value in the range; for example, 0..3 gives [0,1,2,3].
        int[] candidates = new int[countCandidates];
        for (i = minCandidate; i < minCandidate + countCandidates; i++) {
            candidates[i - minCandidate] = i;
        }
        int[] result = new int[numValues];
        Random rnd = new Random();
        // Each round draws one live slot, moves the last live value into it and shrinks the live
        // count, so no value is drawn twice. Example for 0..3 with three picks: drawing slot 1
        // gives 1 and leaves [0,3,2,3] with 3 live; drawing slot 2 gives 2 with 2 live; drawing
        // slot 0 gives 0; the result is [1,2,0].
        for (i = 0; i < result.length; i++) {
            int lastIndex = countCandidates - 1;
            // The remainder of nextInt by n lies between -(n-1) and n-1, so its absolute value is
            // a valid index below countCandidates.
            int randIndex = Math.abs(rnd.nextInt() % countCandidates);
            result[i] = candidates[randIndex];
            candidates[randIndex] = candidates[lastIndex];
            countCandidates--;
        }
        return result;
    }

    // Picks three of the four cards that fit the given process at random
    public void fillCards(AppEntity.ProcessType processType) {
        List<FunctionCardBean> candidates = new ArrayList<>();
        FunctionCardBean battery = new FunctionCardBean(R.string.card_function_battery, R.drawable.card_bottom_battery, 3);
        FunctionCardBean scan = new FunctionCardBean(R.string.card_function_scan, R.drawable.card_bottom_scan, 0);
        FunctionCardBean clean = new FunctionCardBean(R.string.card_function_junk, R.drawable.card_bottom_clean, 1);
        FunctionCardBean booster = new FunctionCardBean(R.string.card_function_booster, R.drawable.card_bottom_booster, 2);
        FunctionCardBean cpu = new FunctionCardBean(R.string.card_function_cpu, R.drawable.card_boottom_cpu_cooling, 4);
        // Every listed case adds exactly four beans, which the 0..3 picks below rely on. Any other
        // type leaves candidates empty and candidates.get throws IndexOutOfBoundsException; a null
        // type throws NullPointerException here.
        switch (processType) {
            case SECURITY_SCAN:
                candidates.add(battery);
                candidates.add(scan);
                candidates.add(clean);
                candidates.add(cpu);

                break;
            case DEEP_SCAN:
                candidates.add(battery);
                candidates.add(clean);
                candidates.add(booster);
                candidates.add(cpu);

                break;
            case CLEAN:
                candidates.add(battery);
                candidates.add(scan);
                candidates.add(booster);
                candidates.add(cpu);

                break;
            case PHONE_BOOST:
                candidates.add(battery);
                candidates.add(scan);
                candidates.add(clean);
                candidates.add(cpu);

                break;
            case BATTERY:
                candidates.add(scan);
                candidates.add(clean);
                candidates.add(booster);
                candidates.add(cpu);
                break;
            case PRIVACY_CLEAN:
                candidates.add(battery);
                candidates.add(scan);
                candidates.add(booster);
                candidates.add(cpu);
                break;
            case CPU_COOLER:
                candidates.add(battery);
                candidates.add(scan);
                candidates.add(clean);
                candidates.add(booster);
                break;
            default:
                break;

        }
        // The range 0..3 holds four values for three picks, so picks is never null. The three
        // indices are distinct, so no bean appears twice, and cards receives them in the order
        // drawn.
        int[] picks = pickDistinctIndices(0, 3, 3);
        cards.add(candidates.get(picks[0]));
        cards.add(candidates.get(picks[1]));
        cards.add(candidates.get(picks[2]));

    }
}
