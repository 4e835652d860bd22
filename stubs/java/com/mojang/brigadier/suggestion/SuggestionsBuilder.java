// Stand-in for Brigadier (no registry serves it here): collects suggestions for the last word.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder suggest(String text) {
        texts.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        // Suggestions stay in the order added; Brigadier drops duplicates and sorts them.
        return CompletableFuture.completedFuture(new Suggestions(texts));
    }
}
