/*
 * Wraps an element sequence so that the transformer runs lazily on each element, once per call to
 * next(). Each call to iterator() starts a fresh pass over the source.
 */
package transform

import functions.ConfigBlock

class TransformingSequence<T, R> constructor(
    private val sequence: ElementSequence<T>,
    private val transformer: ConfigBlock<T, R>
) : ElementSequence<R> {

    override fun iterator(): Iterator<R> = TransformingIterator()

    // Feeds each transformed element through the given iterator factory and flattens the results.
    fun <E> flatMap(iterator: ConfigBlock<R, Iterator<E>>): ElementSequence<E> {
        // FlatMapSequence receives the untransformed source and the transformer separately, rather
        // than this sequence.
        return FlatMapSequence(sequence, transformer, iterator)
    }

    private inner class TransformingIterator : Iterator<R> {
        private val source = sequence.iterator()

        override fun hasNext() = source.hasNext()

        override fun next(): R {
            return transformer.invoke(source.next())
        }
    }
}
