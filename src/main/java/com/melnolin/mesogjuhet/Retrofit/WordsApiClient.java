/*
 * Looks up an English word in a public dictionary web service through Retrofit with Gson, and
 * hands a trimmed summary to a caller-supplied callback. The constructor builds the service proxy
 * once, and each getWordDetails call sends one asynchronous request. When the reply arrives, the
 * definitions, examples, synonyms and antonyms from every entry, meaning and definition are
 * flattened into four lists. These are cut to one definition and four of each other kind, and the
 * result goes to exactly one of the two callback methods.
 */
package com.melnolin.mesogjuhet.Retrofit;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WordsApiClient {
    /**
     * Retrofit resolves relative endpoint paths against this base, so it must keep its trailing
     * slash.
     */
    private static final String BASE_URL = "https://api.dictionaryapi.dev/";
    private WordsApiService apiService;

    public WordsApiClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The proxy is created once here and reused by every getWordDetails call on this client.
        apiService = retrofit.create(WordsApiService.class);
    }

    /**
     * Returns at once and reports later through Retrofit's callback executor. Every outcome ends
     * in either onSuccess or onFailure, never both.
     */
    public void getWordDetails(String word, WordsApiCallback callback) {
        Call<ApiResponse[]> call = apiService.getWordDetails(word);

        call.enqueue(new Callback<ApiResponse[]>() {
            @Override
            public void onResponse(Call<ApiResponse[]> call, Response<ApiResponse[]> response) {
                if (response.isSuccessful()) {
                    ApiResponse[] apiResponses = response.body();

                    if (apiResponses != null && apiResponses.length > 0) {
                        List<String> allDefinitions = new ArrayList<>();
                        List<String> allExamples = new ArrayList<>();
                        List<String> allSynonyms = new ArrayList<>();
                        List<String> allAntonyms = new ArrayList<>();

                        // Entries, meanings or definition lists that are null or empty are
                        // skipped. Each definition adds one definition and one example, even if
                        // that example is absent, plus all of its synonyms and antonyms.
                        for (ApiResponse apiResponse : apiResponses) {
                            if (apiResponse.getMeanings() != null && !apiResponse.getMeanings().isEmpty()) {
                                for (ApiResponse.Meaning meaning : apiResponse.getMeanings()) {
                                    if (meaning.getDefinitions() != null && !meaning.getDefinitions().isEmpty()) {
                                        for (ApiResponse.Meaning.Definition definition : meaning.getDefinitions()) {
                                            allDefinitions.add(definition.getDefinition());
                                            allExamples.add(definition.getExample());
                                            allSynonyms.addAll(definition.getSynonyms());
                                            allAntonyms.addAll(definition.getAntonyms());
                                        }
                                    }
                                }
                            }
                        }

                        final int maxDefinitionLimit = 1;
                        // subList returns views of the gathered lists, not copies. For example,
                        // with 3 definitions and 6 synonyms the callback receives 1 definition and
                        // the first 4 synonyms; a list with fewer items than its limit is passed
                        // whole.
                        List<String> limitedDefinitions = allDefinitions.subList(0, Math.min(allDefinitions.size(), maxDefinitionLimit));

                        // Examples, synonyms and antonyms are limited to 4 each
                        final int maxAdditionalItemsLimit = 4;
                        List<String> limitedExamples = allExamples.subList(0, Math.min(allExamples.size(), maxAdditionalItemsLimit));
                        List<String> limitedSynonyms = allSynonyms.subList(0, Math.min(allSynonyms.size(), maxAdditionalItemsLimit));
                        List<String> limitedAntonyms = allAntonyms.subList(0, Math.min(allAntonyms.size(), maxAdditionalItemsLimit));

                        // Definitions are the only list whose emptiness counts: an empty list here
                        // leads to onFailure, while empty examples, synonyms or antonyms still
                        // allow onSuccess.
                        if (!limitedDefinitions.isEmpty()) {
                            // Notify the callback with the limited details
                            callback.onSuccess(limitedDefinitions, limitedExamples, limitedSynonyms, limitedAntonyms);
                        } else {
                            // Handle the case where no definitions are found even after limiting
                            callback.onFailure(new Exception("No results found"));
                        }
                    } else {
                        // Handle the case where no results are found
                        callback.onFailure(new Exception("No results found"));
                    }
                } else {
                    // Handle the unsuccessful response
                    callback.onFailure(new Exception("No results found"));
                }
            }


            // Network or conversion errors are passed through unchanged, unlike the HTTP and
            // empty-body cases, which get a generic message.
            @Override
            public void onFailure(Call<ApiResponse[]> call, Throwable t) {
                // Handle the failure
                callback.onFailure(t);
            }
        });
    }

    // Define an interface for handling API responses
    public interface WordsApiCallback {
        /**
         * Receives the four limited lists, in the order built above.
         */
        void onSuccess(List<String> definitions, List<String> examples, List<String> synonyms, List<String> antonyms);
        void onFailure(Throwable t);
    }
}
