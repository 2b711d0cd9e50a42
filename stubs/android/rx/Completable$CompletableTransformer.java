// Stand-in for rx.Completable.CompletableTransformer, the RxJava 1.1 name of what RxJava 1.2+
// calls rx.Completable.Transformer. rxlifecycle 0.6.1 (the only 0.x version served) was built
// against RxJava 1.1 and names this type in every transformer that bindToLifecycle() and
// bindUntilEvent() return, while the app needs RxJava 1.3.8; without this class those calls throw
// NoClassDefFoundError at run time. The '$' in the name gives it the nested class's binary name.
package rx;

import rx.functions.Func1;

public interface Completable$CompletableTransformer extends Func1<Completable, Completable> {
}
